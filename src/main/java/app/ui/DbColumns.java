/*
 * Holds two column-name strings in one public static array.
 */
package app.ui;

public class DbColumns {

    public static final String[] COLUMNS = new String[]{
            "primarykey_id",
            "uid",
    };
}
