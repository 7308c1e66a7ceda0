package app.south;

import app.model.Region;

/**
 * Southern station Trà Vinh (code "TV"), drawn on Friday.
 * Its text is the code, the form the parsed station lists use.
 */
public class DaiWordSixC implements Region {
	public String name = "Trà Vinh";
	public String code = "TV";
	/**
	 * Public and non-final, so reassigning a field changes what getCode, getName and getText
	 * return.
	 */
	public String text = "TV";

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
