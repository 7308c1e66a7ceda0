package app.south;

import app.model.Region;

/**
 * Southern station Bình Thuận (code "BTH"), drawn on Thursday.
 * Its text is the code, the form the parsed station lists use.
 */
public class DaiWordFiveC implements Region {
	public String name = "Bình Thuận";
	public String code = "BTH";
	public String text = "BTH";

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
