package app.south;

import app.model.Region;

/**
 * Southern station Long An (code "LA"), drawn on Saturday.
 * Its text is the code, the form the parsed station lists use.
 */
public class DaiWordSevenB implements Region {
	public String name = "Long An";
	public String code = "LA";
	/**
	 * Public and non-final, so reassigning a field changes what getCode, getName and getText
	 * return.
	 */
	public String text = "LA";

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public String getName() {
		return name;
	}

	public String getText() {
		return text;
	}

}
