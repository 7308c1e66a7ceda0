package app.south;

import app.model.Region;

/**
 * Southern station Đà Lạt (code "DL"), drawn on Sunday.
 * Its text is the code, the form the parsed station lists use.
 */
public class DaiWordOneC implements Region {
	public String name = "Đà Lạt";
	public String code = "DL";
	public String text = "DL";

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
