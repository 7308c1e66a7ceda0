package app.south;

import app.model.Region;

/**
 * Southern station Kiên Giang (code "KG"), drawn on Sunday.
 * Its text is the code, the form the parsed station lists use.
 */
public class DaiWordOneB implements Region {
	public String name = "Kiên Giang";
	public String code = "KG";
	public String text = "KG";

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
