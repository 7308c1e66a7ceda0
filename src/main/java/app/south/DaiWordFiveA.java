package app.south;

import app.model.Region;

/**
 * Southern station Tây Ninh (code "TN"), drawn on Thursday.
 * Its text is the code, the form the parsed station lists use.
 */
public class DaiWordFiveA implements Region {
	public String name = "Tây Ninh";
	public String code = "TN";
	public String text = "TN";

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
