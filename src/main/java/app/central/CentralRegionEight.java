package app.central;

import app.model.Region;

/**
 * Central station Bình Định (code "BDI"), drawn on Thursday.
 * Its text is the code, the form the parsed station lists use.
 */
public class CentralRegionEight implements Region {
	/**
	 * Public and not final, so callers may change these; the getters return whatever the fields
	 * hold now.
	 */
	public String name = "Bình Định";
	public String code = "BDI";
	public String text = "BDI";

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
