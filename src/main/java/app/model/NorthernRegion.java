/*
 * Implements Region with the code MB, and both getters return public fields, so reassigning a
 * field changes what they report.
 */
package app.model;

public class NorthernRegion implements Region {
	public String name = "Miền Bắc";
	public String code = "MB";

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public String getName() {
		return name;
	}

}
