package app.south;

import app.model.Region;

/**
 * Southern station TP. Hồ Chí Minh (code "TP"), drawn on Monday and Saturday.
 * Its text is the code, the form the parsed station lists use.
 */
public class DaiWordTwoA implements Region {
	public String name = "TP. Hồ Chí Minh";
	public String code = "TP";
	/**
	 * One class serves both its Monday and Saturday draws, and these public fields are
	 * reassignable.
	 */
	public String text = "TP";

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
