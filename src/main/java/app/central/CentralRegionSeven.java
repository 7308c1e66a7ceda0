package app.central;

import app.model.Region;

/**
 * Central station Đà Nẵng (code "DNG"), drawn on Wednesday and Saturday.
 * Its text is the code, the form the parsed station lists use.
 */
public class CentralRegionSeven implements Region {
	/**
	 * Public and not final, so callers may change these; the getters return whatever the fields
	 * hold now.
	 */
	public String name = "Đà Nẵng";
	public String code = "DNG";
	public String text = "DNG";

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
