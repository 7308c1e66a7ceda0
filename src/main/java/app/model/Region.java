/*
 * Contract for a region that reports a short code and a name.
 */
package app.model;

public interface Region {
	public String getCode();

	public String getName();
}
