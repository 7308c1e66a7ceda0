package app.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.model.SmsRecord;

/**
 * Turns JSON text or arrays into SmsRecords: an array of objects gives one record per object.
 * Text that is not the expected JSON throws JSONException.
 */
public class JsonListParser {

    /**
     * Malformed text throws JSONException; the record wraps the parsed object itself.
     */
    public static SmsRecord parseObject(String json) throws JSONException {
        return new SmsRecord(new JSONObject(json));
    }

    public static ArrayList<SmsRecord> parseList(String json) throws JSONException {
        return parse(new JSONArray(json));
    }

    /**
     * An empty array gives an empty list; any element that is not an object throws, and no list is
     * returned.
     */
    public static ArrayList<SmsRecord> parse(JSONArray array) throws JSONException {
        ArrayList<SmsRecord> records = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            records.add(new SmsRecord(array.getJSONObject(i)));
        }
        return records;
    }
}
