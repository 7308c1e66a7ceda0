package app.south;

import app.model.Region;

/**
 * Southern station Cà Mau (code "CM"), drawn on Monday.
 * Its text is the code, the form the parsed station lists use.
 */
public class DaiWordTwoC implements Region {
	public String name = "Cà Mau";
	public String code = "CM";
	/**
	 * Public and non-final, so reassigning a field changes what getCode, getName and getText
	 * return.
	 */
	public String text = "CM";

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
