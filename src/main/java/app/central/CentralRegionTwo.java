package app.central;

import app.model.Region;

/**
 * Central station Khánh Hòa (code "KH"), drawn on Sunday and Wednesday.
 * Its text is the code, the form the parsed station lists use.
 */
public class CentralRegionTwo implements Region {
	/**
	 * Public and not final, so callers may change these; the getters return whatever the fields
	 * hold now.
	 */
	public String name = "Khánh Hòa";
	public String code = "KH";
	public String text = "KH";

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
