package app.south;

import app.model.Region;

/**
 * Southern station Bình Dương (code "BD"), drawn on Friday.
 * Its text is the code, the form the parsed station lists use.
 */
public class DaiWordSixB implements Region {
	public String name = "Bình Dương";
	public String code = "BD";
	/**
	 * Public and non-final, so reassigning a field changes what getCode, getName and getText
	 * return.
	 */
	public String text = "BD";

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
