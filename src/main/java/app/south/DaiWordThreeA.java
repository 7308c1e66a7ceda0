package app.south;

import app.model.Region;

/**
 * Southern station Bến Tre (code "BTR"), drawn on Tuesday.
 * Its text is the code, the form the parsed station lists use.
 */
public class DaiWordThreeA implements Region {
	public String name = "Bến Tre";
	public String code = "BTR";
	/**
	 * Public and non-final, so reassigning a field changes what getCode, getName and getText
	 * return.
	 */
	public String text = "BTR";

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
