package app.central;

import app.model.Region;

/**
 * Central station Quảng Bình (code "QB"), drawn on Thursday.
 * Its text is the code, the form the parsed station lists use.
 */
public class CentralRegionTen implements Region {
	/**
	 * Public and not final, so callers may change these; the getters return whatever the fields
	 * hold now.
	 */
	public String name = "Quảng Bình";
	public String code = "QB";
	public String text = "QB";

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
