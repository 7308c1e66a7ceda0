package app.south;

import app.model.Region;

/**
 * Southern station Đồng Tháp (code "DT"), drawn on Monday.
 * Its text is the code, the form the parsed station lists use.
 */
public class DaiWordTwoB implements Region {
	public String name = "Đồng Tháp";
	public String code = "DT";
	/**
	 * Public and non-final, so reassigning a field changes what getCode, getName and getText
	 * return.
	 */
	public String text = "DT";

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
