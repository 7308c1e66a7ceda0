package app.south;

import app.model.Region;

/**
 * Southern station Vũng Tàu (code "VT"), drawn on Tuesday.
 * Its text is the code, the form the parsed station lists use.
 */
public class DaiWordThreeB implements Region {
	public String name = "Vũng Tàu";
	public String code = "VT";
	/**
	 * Public and non-final, so reassigning a field changes what getCode, getName and getText
	 * return.
	 */
	public String text = "VT";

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
