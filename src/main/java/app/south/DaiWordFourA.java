package app.south;

import app.model.Region;

/**
 * Southern station Đồng Nai (code "DN"), drawn on Wednesday.
 * Its text is the code, the form the parsed station lists use.
 */
public class DaiWordFourA implements Region {
	public String name = "Đồng Nai";
	public String code = "DN";
	public String text = "DN";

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
