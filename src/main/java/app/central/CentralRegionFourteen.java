package app.central;

import app.model.Region;

/**
 * Central station Đắk Nông (code "DNO"), drawn on Saturday.
 * Its text is the code, the form the parsed station lists use.
 */
public class CentralRegionFourteen implements Region {
	/**
	 * Public and not final, so callers may change these; the getters return whatever the fields
	 * hold now.
	 */
	public String name = "Đắk Nông";
	public String code = "DNO";
	public String text = "DNO";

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
