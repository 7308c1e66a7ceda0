package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A generic key-value record backed by a JSONObject: one row of a table, one parsed message or one
 * server item. Parcelable, so that screens hand it on as the extra "data".
 */
public class SmsRecord implements Parcelable, Cloneable {
    private JSONObject data;

    public SmsRecord() {
        data = new JSONObject();
    }

    public SmsRecord(JSONObject json) {
        // A null object becomes an empty one, so every getter can rely on data being non-null.
        data = json == null ? new JSONObject() : json;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String def) {
        Object value = data.opt(key);
        // A missing key and JSON null both give the default; other values come back as text, so 5
        // gives "5".
        return value == null || value == JSONObject.NULL ? def : value.toString();
    }

    public Integer getInt(String key) {
        return getInt(key, 0);
    }

    public Integer getInt(String key, int def) {
        // optInt coerces the value: the string "12" gives 12, and 3.9 gives 3.
        return data.optInt(key, def);
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long def) {
        return data.optLong(key, def);
    }

    public double getDouble(String key, double def) {
        return data.optDouble(key, def);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        Object value = data.opt(key);
        // A number counts as true when its int value is nonzero: 2 is true, while 0.5 truncates to
        // 0 and is false.
        if (value instanceof Number) return ((Number) value).intValue() != 0;
        // The strings "true" and "false" in any case parse as such; any other value is true only
        // when its text is "1".
        return value == null ? def : data.optBoolean(key, "1".equals(value.toString()));
    }

    public SmsRecord put(String key, Object value) {
        // JSONObject rejects NaN and infinite numbers, and such a put leaves the record unchanged.
        try {
            // Java null is stored as JSONObject.NULL, so the key stays present but reads back as
            // the default.
            data.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException ignored) {
        }
        return this;
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public void putLong(String key, long value) {
        put(key, value);
    }

    public void putDouble(String key, double value) {
        put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public void remove(String key) {
        data.remove(key);
    }

    public boolean hasKey(String key) {
        return data.has(key);
    }

    public ArrayList<String> getKeys() {
        ArrayList<String> keys = new ArrayList<>();
        for (Iterator<String> it = data.keys(); it.hasNext(); ) keys.add(it.next());
        return keys;
    }

    public JSONObject toJson() {
        // Returns the live backing object, so changes to it change this record.
        return data;
    }

    public String toJsonString() {
        return data.toString();
    }

    public String describe() {
        return toJsonString();
    }

    @Override
    public SmsRecord clone() {
        try {
            // Copies deeply by writing the object out as text and parsing it again.
            return new SmsRecord(new JSONObject(data.toString()));
        } catch (JSONException e) {
            return new SmsRecord();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(data.toString());
    }

    public static final Creator<SmsRecord> CREATOR = new Creator<SmsRecord>() {
        @Override
        public SmsRecord createFromParcel(Parcel in) {
            try {
                return new SmsRecord(new JSONObject(in.readString()));
            } catch (JSONException e) {
                return new SmsRecord();
            }
        }

        @Override
        public SmsRecord[] newArray(int size) {
            return new SmsRecord[size];
        }
    };
}
