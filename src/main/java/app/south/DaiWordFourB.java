package app.south;

import app.model.Region;

/**
 * Southern station Cần Thơ (code "CT"), drawn on Wednesday.
 * Its text is the code, the form the parsed station lists use.
 */
public class DaiWordFourB implements Region {
	public String name = "Cần Thơ";
	public String code = "CT";
	public String text = "CT";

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
