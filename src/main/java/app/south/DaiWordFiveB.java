package app.south;

import app.model.Region;

/**
 * Southern station An Giang (code "AG"), drawn on Thursday.
 * Its text is the code, the form the parsed station lists use.
 */
public class DaiWordFiveB implements Region {
	public String name = "An Giang";
	public String code = "AG";
	public String text = "AG";

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * Returns the same string as getCode. Keep text and code in step if either one changes.
	 */
	public String getText() {
		return text;
	}

}
