package app.central;

import app.model.Region;

/**
 * Central station Quảng Trị (code "QT"), drawn on Thursday.
 * Its text is the code, the form the parsed station lists use.
 */
public class CentralRegionNine implements Region {
	/**
	 * Public and not final, so callers may change these; the getters return whatever the fields
	 * hold now.
	 */
	public String name = "Quảng Trị";
	public String code = "QT";
	public String text = "QT";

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
