/*
 * Fixed, ordered list of nine names in which uid comes before the key; the trailing comma adds no
 * element.
 */
package app.model;

public class SummaryColumns {
	public final static String[] columns = new String[] { "uid",
			"primarykey_id", "daChot", "time", "date", "mb", "mn", "mt",
			"tienTong", };
}
