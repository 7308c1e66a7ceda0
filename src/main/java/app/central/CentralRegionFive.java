package app.central;

import app.model.Region;

/**
 * Central station Quảng Nam (code "QNM"), drawn on Tuesday.
 * Its text is the code, the form the parsed station lists use.
 */
public class CentralRegionFive implements Region {
	/**
	 * Public and not final, so callers may change these; the getters return whatever the fields
	 * hold now.
	 */
	public String name = "Quảng Nam";
	public String code = "QNM";
	public String text = "QNM";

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
