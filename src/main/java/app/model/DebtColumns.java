/*
 * Fixed, ordered list of eleven string names, with the key first and ending with uid, daChot, time
 * and message.
 */
package app.model;

public class DebtColumns {
	public final static String[] columns = { "primarykey_id", "date", "nocu",
			"thu", "chi", "phatsinh", "conlai", "uid", "daChot", "time",
			"message" };
}
