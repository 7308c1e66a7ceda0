/*
 * Fixed, ordered list of eighteen string names, with the key first, the value and processing names
 * in the middle and date, hour, category and isTinTrong last.
 */
package app.model;

public class MessageColumns {
	public static final String[] columns = new String[] { "primarykey_id",
			"value", "name", "phoneNumber", "type", "uid", "time",
			"valueProcessed", "enable", "processed", "dataProcessed",
			"daTraLoi", "daChuyenDi", "daPhucHoi", "date", "hour", "category",
			"isTinTrong" };

}
