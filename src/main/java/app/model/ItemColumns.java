/*
 * Fixed, ordered list of eight string names from id to uid; the trailing comma adds no element.
 */
package app.model;

public class ItemColumns {
	public static final String[] columns = new String[] { "id", "value",
			"name", "type", "time", "added", "typeSms", "uid", };
}
