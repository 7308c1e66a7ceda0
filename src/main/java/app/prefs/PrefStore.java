package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in one SharedPreferences file.
 */
public class PrefStore {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("lua24h_settings", Context.MODE_PRIVATE);
    }

    /**
     * The setter follows the value's runtime type. Any other type, Double and Float included, is
     * stored as its toString() text, and a null value clears the key.
     */
    public static void put(String key, Object value, Context context) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else editor.putString(key, value == null ? null : value.toString());
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after sees the new value.
        editor.apply();
    }

    public static void putString(String key, String value, Context context) {
        put(key, value, context);
    }

    public static void putInt(String key, int value, Context context) {
        put(key, value, context);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        put(key, value, context);
    }

    public static void setLong(String key, long value, Context context) {
        put(key, value, context);
    }

    public static String getString(String key, Context context, String def) {
        return prefs(context).getString(key, def);
    }

    /**
     * Read a key with the getter that matches the type it was stored as. A mismatch, such as
     * getInt on a value stored by setLong, throws ClassCastException.
     */
    public static int getInt(String key, Context context, int def) {
        return prefs(context).getInt(key, def);
    }

    public static boolean getBoolean(String key, Context context, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static long getLong(String key, Context context, long def) {
        return prefs(context).getLong(key, def);
    }
}
