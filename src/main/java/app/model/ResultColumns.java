/*
 * Three fixed name lists: one full list and two subsets drawn from its DB and G-numbered entries.
 */
package app.model;

public class ResultColumns {
	/**
	 * Five record names come first, then DB and the G names from G11 to G81.
	 */
	public static final String[] allColumns = new String[] { "primarykey_key",
			"type", "date", "Code", "Name", "Status", "DB", "G11", "G21",
			"G22", "G31", "G32", "G33", "G34", "G35", "G36", "G41", "G42",
			"G43", "G44", "G45", "G46", "G47", "G51", "G52", "G53", "G54",
			"G55", "G56", "G61", "G62", "G63", "G71", "G72", "G73", "G74",
			"G81" };
	/**
	 * Eighteen names: DB, G11, G21, G31–G32, G41–G47, G51, G61–G63, G71 and G81.
	 */
	public static final String[] firstColumns = new String[] { "DB", "G11",
			"G21", "G31", "G32", "G41", "G42", "G43", "G44", "G45", "G46",
			"G47", "G51", "G61", "G62", "G63", "G71", "G81" };
	/**
	 * Twenty-seven names, which lack G45–G47 and G81 but add G22, G33–G36, G52–G56 and G72–G74.
	 */
	public static final String[] secondColumns = new String[] { "DB", "G11",
			"G21", "G22", "G31", "G32", "G33", "G34", "G35", "G36", "G41",
			"G42", "G43", "G44", "G51", "G52", "G53", "G54", "G55", "G56",
			"G61", "G62", "G63", "G71", "G72", "G73", "G74" };
}
