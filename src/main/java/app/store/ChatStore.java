package app.store;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.SmsRecord;

/**
 * A keyed cache of texts (server answers) with the time each was stored, kept in its own
 * SharedPreferences file so that it outlives the process. A reader gives the oldest age it
 * accepts; an older entry counts as absent.
 */
public class ChatStore {
    /**
     * Null until init runs, and every other method dereferences it, so init must come first.
     */
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("lua24h_cache", Context.MODE_PRIVATE);
    }

    public static void clear() {
        prefs.edit().clear().apply();
    }

    public static void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public static void putCache(String key, String value) {
        JSONObject entry = new JSONObject();
        try {
            // The names are fixed literals, so these puts do not throw in practice.
            entry.put("key", key);
            entry.put("value", value);
            entry.put("time", System.currentTimeMillis());
        } catch (JSONException ignored) {
        }
        prefs.edit().putString(key, entry.toString()).apply();
    }

    /**
     * Returns the entry (key, value, time) stored under key at most maxAge milliseconds ago, or
     * null.
     */
    public static SmsRecord get(String key, long maxAge) {
        String stored = prefs.getString(key, null);
        if (stored == null) return null;
        try {
            SmsRecord entry = new SmsRecord(new JSONObject(stored));
            // A missing time reads as 0 and so counts as expired. A maxAge of 0 accepts only an
            // entry stored in the same millisecond.
            if (System.currentTimeMillis() - entry.getLong("time", 0) > maxAge) return null;
            return entry;
        } catch (JSONException e) {
            // Unparseable stored text is treated as absent rather than raised.
            return null;
        }
    }
}
