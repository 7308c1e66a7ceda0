package app.central;

import app.model.Region;

/**
 * Central station Kon Tum (code "KT"), drawn on Sunday.
 * Its text is the code, the form the parsed station lists use.
 */
public class CentralRegionOne implements Region {
	/**
	 * Public and not final, so callers may change these; the getters return whatever the fields
	 * hold now.
	 */
	public String name = "Kon Tum";
	public String code = "KT";
	public String text = "KT";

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
