package app.south;

import app.model.Region;

/**
 * Southern station Hậu Giang (code "HG"), drawn on Saturday.
 * Its text is the code, the form the parsed station lists use.
 */
public class SouthRegionTwentyOne implements Region {
	public String name = "Hậu Giang";
	public String code = "HG";
	/**
	 * Public and non-final, so reassigning a field changes what getCode, getName and getText
	 * return.
	 */
	public String text = "HG";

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
