package app.central;

import app.model.Region;

/**
 * Central station Phú Yên (code "PY"), drawn on Monday.
 * Its text is the code, the form the parsed station lists use.
 */
public class CentralRegionSix implements Region {
	/**
	 * Public and not final, so callers may change these; the getters return whatever the fields
	 * hold now.
	 */
	public String name = "Phú Yên";
	public String code = "PY";
	public String text = "PY";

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
