/*
 * Keeps unprocessed messages from the database in a map keyed by message id. The map is loaded on
 * construction and reloaded when it is empty or cleared. The first getInstance call fixes the
 * Context for the life of the shared instance. Adding, removing or clearing entries sends an
 * "update_count" broadcast; the reload inside first() sends none.
 */
package app.summary;

import android.content.Context;
import android.content.Intent;

import com.torvelia.lua24htrungnam.MainActivity;

import app.db.DbSupport;
import app.model.SmsRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * In-memory cache for SMS records.
 */
public class SmsCache {

    static SmsCache instance;

    Context context;
    /**
     * Keyed by each record's "id"; records sharing an id, or lacking one and so stored under "",
     * keep only the last one put.
     */
    HashMap<String, SmsRecord> cache = new HashMap<String, SmsRecord>();

    public SmsCache(Context context) {
        this.context = context;
        loadAll();
    }

    /**
     * Later calls ignore their context argument and return the instance built with the first one.
     */
    public static SmsCache getInstance(Context context) {
        if (instance == null) {
            instance = new SmsCache(context);
        }
        return instance;
    }

    private void loadAll() {
        cache = new HashMap<String, SmsRecord>();
        ArrayList<SmsRecord> rows = DbSupport.getUnprocessedMessages(context);
        for (int i = 0; i < rows.size(); i++) {
            SmsRecord item = rows.get(i);
            cache.put(item.getString("id", ""), item);
        }
    }

    public void addIfMatches(SmsRecord message, SmsRecord record) {
        // Only messages dated the date currently selected in MainActivity are added.
        if (!message.getString("date", "").equals(MainActivity.selectedDate)) {
            return;
        }
        // The message type (default 2) must equal the configured type, and the record's typeSms
        // (default 3) must equal it too, unless it is 3, which accepts any type. Example: with
        // setting 1 and message type 1, typeSms 3 is added, but typeSms 2 is not.
        int type = AppSettings.getTypeDuyetTin(context);
        int mType = message.getInt("type", 2);
        int typeSms = record.getInt("typeSms", 3);
        if (type != mType) {
            return;
        }
        if (typeSms != type && typeSms != 3) {
            return;
        }
        cache.put(message.getString("id", ""), message);
        context.sendBroadcast(new Intent("update_count"));
    }

    public boolean contains(String id) {
        return cache.containsKey(id);
    }

    public int size() {
        return cache.size();
    }

    /**
     * Refills from the database when empty, then returns one entry in HashMap iteration order,
     * which is not insertion order; returns null when the database has none either.
     */
    public SmsRecord first() {
        if (cache.size() == 0) {
            loadAll();
        }
        Iterator<String> iterator = cache.keySet().iterator();
        SmsRecord record = null;
        if (iterator.hasNext()) {
            String id = iterator.next();
            record = cache.get(id);
        }
        return record;
    }

    public void remove(String id) {
        if (cache.containsKey(id)) {
            cache.remove(id);
            context.sendBroadcast(new Intent("update_count"));
        }
    }

    /**
     * Rebuilds from the database rather than leaving the cache empty.
     */
    public void clear() {
        cache = new HashMap<String, SmsRecord>();
        loadAll();
        context.sendBroadcast(new Intent("update_count"));
    }
}
