/*
 * Fixed, ordered list of five string names which, unlike most lists here, has no primarykey entry.
 */
package app.model;

public class PropertyColumns {
	public static final String[] columns = new String[] { "name", "key",
			"value", "type", "groupType" };
}
