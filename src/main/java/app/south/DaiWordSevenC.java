package app.south;

import app.model.Region;

/**
 * Southern station Bình Phước (code "BP"), drawn on Saturday.
 * Its text is the code, the form the parsed station lists use.
 */
public class DaiWordSevenC implements Region {
	public String name = "Bình Phước";
	public String code = "BP";
	/**
	 * Public and non-final, so reassigning a field changes what getCode, getName and getText
	 * return.
	 */
	public String text = "BP";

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
