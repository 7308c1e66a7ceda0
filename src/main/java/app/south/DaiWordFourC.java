package app.south;

import app.model.Region;

/**
 * Southern station Sóc Trăng (code "ST"), drawn on Wednesday.
 * Its text is the code, the form the parsed station lists use.
 */
public class DaiWordFourC implements Region {
	public String name = "Sóc Trăng";
	public String code = "ST";
	public String text = "ST";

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
