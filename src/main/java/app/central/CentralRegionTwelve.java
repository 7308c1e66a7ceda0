package app.central;

import app.model.Region;

/**
 * Central station Ninh Thuận (code "NT"), drawn on Friday.
 * Its text is the code, the form the parsed station lists use.
 */
public class CentralRegionTwelve implements Region {
	/**
	 * Public and not final, so callers may change these; the getters return whatever the fields
	 * hold now.
	 */
	public String name = "Ninh Thuận";
	public String code = "NT";
	public String text = "NT";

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
