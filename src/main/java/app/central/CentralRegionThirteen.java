package app.central;

import app.model.Region;

/**
 * Central station Quảng Ngãi (code "QNG"), drawn on Saturday.
 * Its text is the code, the form the parsed station lists use.
 */
public class CentralRegionThirteen implements Region {
	/**
	 * Public and not final, so callers may change these; the getters return whatever the fields
	 * hold now.
	 */
	public String name = "Quảng Ngãi";
	public String code = "QNG";
	public String text = "QNG";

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
