package app.db;

import app.model.BettingColumns;
import app.model.DebtColumns;
import app.model.ItemColumns;
import app.model.MessageColumns;
import app.model.PropertyColumns;
import app.model.ResultColumns;
import app.model.SmsColumns;
import app.model.SummaryColumns;
import app.ui.DbColumns;

/**
 * The app's nine tables: their names, their columns (a "primarykey_" prefix marks the key column)
 * and, per table, the key column without that prefix ("" when the table has none).
 */
public class DbTables {
    public static final String[] TABLE_NAMES = { "Contact", "Message", "CongNo", "DOANHTHU",
            "KetQuaXoSo", "VangLai", "ChatBox", "KyTuThayThe", "TUDONG_XULY" };

    /**
     * Indexed in step with TABLE_NAMES; reordering one array without the other pairs a table with
     * the wrong columns.
     */
    public static final String[][] TABLE_COLUMNS = { BettingColumns.columns, MessageColumns.columns,
            DebtColumns.columns, SummaryColumns.columns, ResultColumns.allColumns, SmsColumns.columns,
            ItemColumns.columns, PropertyColumns.columns, DbColumns.COLUMNS };

    /**
     * Built once at class load from TABLE_COLUMNS, which must be declared above it, so it follows
     * the same order.
     */
    public static final String[] TABLE_KEYS = keysOf(TABLE_COLUMNS);

    private static String[] keysOf(String[][] tables) {
        String[] keys = new String[tables.length];
        for (int i = 0; i < tables.length; i++) {
            keys[i] = "";
            for (String column : tables[i]) {
                // When several columns carry the prefix, the last one wins. For example,
                // "primarykey_ID" gives "ID".
                if (column.startsWith("primarykey_")) keys[i] = column.substring("primarykey_".length());
            }
        }
        return keys;
    }
}
