package app.central;

import app.model.Region;

/**
 * Central station Gia Lai (code "GL"), drawn on Friday.
 * Its text is the code, the form the parsed station lists use.
 */
public class CentralRegionEleven implements Region {
	/**
	 * Public and not final, so callers may change these; the getters return whatever the fields
	 * hold now.
	 */
	public String name = "Gia Lai";
	public String code = "GL";
	public String text = "GL";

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
