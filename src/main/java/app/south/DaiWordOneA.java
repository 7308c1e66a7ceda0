package app.south;

import app.model.Region;

/**
 * Southern station Tiền Giang (code "TG"), drawn on Sunday.
 * Its text is the code, the form the parsed station lists use.
 */
public class DaiWordOneA implements Region {
	public String name = "Tiền Giang";
	public String code = "TG";
	public String text = "TG";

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
