package app.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONObject;

import app.model.SmsRecord;

/**
 * The app's SQLite layer. Every column is TEXT and every value is stored as its text (booleans as
 * "true"/"false"), which is what the app's own SQL compares against. A row is read back as an
 * SmsRecord holding its non-null columns; a record is written with those of its keys that are
 * columns of the table.
 */
public class PendingQueue {
    private static SQLiteOpenHelper helper;
    private static final HashMap<String, HashSet<String>> columnsByTable = new HashMap<>();

    public static void init(final String[] names, final String[][] columns, Context context, String dbName, final String[] keys) {
        // The version is fixed at 1 and onUpgrade is empty, so onCreate runs only for a fresh
        // database. Later schema changes go through addColumn.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (int i = 0; i < names.length; i++) {
                    // names, columns and keys are parallel arrays, so keys needs an entry for
                    // every table.
                    String sql = "CREATE TABLE IF NOT EXISTS \"" + names[i] + "\" (";
                    for (int j = 0; j < columns[i].length; j++) {
                        // A "primarykey_" prefix is dropped from the stored name. The primary key
                        // is chosen by keys[i], not by the prefix.
                        String column = columns[i][j].replace("primarykey_", "");
                        sql += (j == 0 ? "" : ", ") + "\"" + column + "\" TEXT" + (column.equals(keys[i]) ? " PRIMARY KEY" : "");
                    }
                    db.execSQL(sql + ")");
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // Dropping the cached column sets makes columnsOf read them again from this database.
        columnsByTable.clear();
    }

    /**
     * Runs the given SQL. A select returns its rows; any other statement (delete, update) is
     * executed and gives an empty list.
     */
    public static ArrayList<SmsRecord> query(String sql) {
        String head = sql.trim().toLowerCase();
        if (!head.startsWith("select") && !head.startsWith("pragma")) {
            helper.getWritableDatabase().execSQL(sql);
            return new ArrayList<>();
        }
        return query(sql, null);
    }

    public static ArrayList<SmsRecord> query(String sql, String[] args) {
        ArrayList<SmsRecord> rows = new ArrayList<>();
        Cursor cursor = helper.getWritableDatabase().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                SmsRecord row = new SmsRecord();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // NULL columns are left out, so a reader sees a missing key rather than a null
                    // value.
                    if (!cursor.isNull(i)) row.putString(cursor.getColumnName(i), cursor.getString(i));
                }
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    public static ArrayList<SmsRecord> findBy(String table, String column, String value) {
        return query("select * from \"" + table + "\" WHERE \"" + column + "\" = ?", new String[] { value });
    }

    public static ArrayList<SmsRecord> getAll(String table) {
        return query("select * from \"" + table + "\"", null);
    }

    /**
     * Inserts every record in one transaction; true when all rows went in.
     */
    public static boolean insert(ArrayList<SmsRecord> list, String table) {
        SQLiteDatabase db = helper.getWritableDatabase();
        boolean ok = true;
        db.beginTransaction();
        try {
            for (SmsRecord record : list) {
                // A failed row (-1) clears ok, but the loop goes on and the transaction still
                // commits the other rows.
                ok &= db.insert(table, null, toValues(record, table)) != -1;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return ok;
    }

    /**
     * Updates the row whose keyColumn equals the record's value for it; true when a row changed.
     */
    public static boolean update(SmsRecord record, String table, String keyColumn) {
        // A record without keyColumn matches the rows whose key is the empty string.
        return helper.getWritableDatabase().update(table, toValues(record, table), "\"" + keyColumn + "\" = ?",
                new String[] { record.getString(keyColumn, "") }) > 0;
    }

    public static int delete(String table, String column, String value) {
        return helper.getWritableDatabase().delete(table, "\"" + column + "\" = ?", new String[] { value });
    }

    public static void clearTable(String table) {
        helper.getWritableDatabase().delete(table, null, null);
    }

    /**
     * Adds a TEXT column unless the table already has it.
     */
    public static void addColumn(String table, String column) {
        if (columnsOf(table).contains(column)) return;
        helper.getWritableDatabase().execSQL("ALTER TABLE \"" + table + "\" ADD COLUMN \"" + column + "\" TEXT");
        // Invalidates the cached set so the next toValues sees the new column.
        columnsByTable.remove(table);
    }

    private static HashSet<String> columnsOf(String table) {
        HashSet<String> columns = columnsByTable.get(table);
        if (columns == null) {
            columns = new HashSet<>();
            for (SmsRecord info : query("pragma table_info(\"" + table + "\")", null)) {
                columns.add(info.getString("name"));
            }
            columnsByTable.put(table, columns);
        }
        return columns;
    }

    private static ContentValues toValues(SmsRecord record, String table) {
        HashSet<String> columns = columnsOf(table);
        ContentValues values = new ContentValues();
        JSONObject json = record.toJson();
        for (String key : record.getKeys()) {
            if (!columns.contains(key)) {
                // Keys without a column are skipped, so a record may carry extra fields.
                Log.d("PendingQueue", table + " has no column " + key);
                continue;
            }
            Object value = json.opt(key);
            // JSON null becomes SQL NULL. Anything else is stored as its text, e.g. true as "true"
            // and 5 as "5".
            if (value == null || value == JSONObject.NULL) values.putNull(key);
            else values.put(key, value.toString());
        }
        return values;
    }
}
