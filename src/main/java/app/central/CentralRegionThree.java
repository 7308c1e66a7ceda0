package app.central;

import app.model.Region;

/**
 * Central station Thừa Thiên Huế (code "TTH"), drawn on Sunday and Monday.
 * Its text is the code, the form the parsed station lists use.
 */
public class CentralRegionThree implements Region {
	/**
	 * Public and not final, so callers may change these; the getters return whatever the fields
	 * hold now.
	 */
	public String name = "Thừa Thiên Huế";
	public String code = "TTH";
	public String text = "TTH";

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
