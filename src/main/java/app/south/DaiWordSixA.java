package app.south;

import app.model.Region;

/**
 * Southern station Vĩnh Long (code "VL"), drawn on Friday.
 * Its text is the code, the form the parsed station lists use.
 */
public class DaiWordSixA implements Region {
	public String name = "Vĩnh Long";
	public String code = "VL";
	/**
	 * Public and non-final, so reassigning a field changes what getCode, getName and getText
	 * return.
	 */
	public String text = "VL";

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
