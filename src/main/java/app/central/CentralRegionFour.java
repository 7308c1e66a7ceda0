package app.central;

import app.model.Region;

/**
 * Central station Đắk Lắk (code "DLK"), drawn on Tuesday.
 * Its text is the code, the form the parsed station lists use.
 */
public class CentralRegionFour implements Region {
	/**
	 * Public and not final, so callers may change these; the getters return whatever the fields
	 * hold now.
	 */
	public String name = "Đắk Lắk";
	public String code = "DLK";
	public String text = "DLK";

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
