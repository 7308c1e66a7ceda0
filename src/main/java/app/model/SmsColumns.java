/*
 * Fixed, ordered list of nine string names, with the key first and ending with typeSms, date and
 * hour.
 */
package app.model;

public class SmsColumns {
	public final static String[] columns = new String[] { "primarykey_id",
			"value", "name", "phoneNumber", "time", "added", "typeSms", "date",
			"hour" };
}
