package app.south;

import app.model.Region;

/**
 * Southern station Bạc Liêu (code "BL"), drawn on Tuesday.
 * Its text is the code, the form the parsed station lists use.
 */
public class DaiWordThreeC implements Region {
	public String name = "Bạc Liêu";
	public String code = "BL";
	/**
	 * Public and non-final, so reassigning a field changes what getCode, getName and getText
	 * return.
	 */
	public String text = "BL";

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
