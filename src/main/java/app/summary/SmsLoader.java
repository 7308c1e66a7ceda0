/*
 * Copies SMS from the device content provider into local storage: messages from known contacts go
 * to the message table through DbSupport, and others go to the pending VangLai queue. A date
 * watermark in PrefStore, kept once for the whole inbox and once per phone, limits each scan to
 * messages newer than the last one seen, and is written back after the scan. Also provides phone
 * normalization, a sync task launcher and a per-day counter kept in PrefStore under today's date
 * plus a number.
 */
package app.summary;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import java.util.ArrayList;

import app.api.ApiCallback;
import app.api.ApiParam;
import app.db.DbSupport;
import app.prefs.PrefStore;
import app.store.PendingQueue;
import app.model.SmsRecord;
import app.sync.SyncTask;

/**
 * Loads SMS from inbox/sent into the local database.
 */
public class SmsLoader {

    /**
     * Returns the display name of the first matching contact, or "" if there is none or the lookup
     * fails. The cursor is closed whether or not a row is found.
     */
    private static String lookupContactName(String number, Context context) {
        try {
            // The number is URI-encoded so characters such as "+" stay inside the lookup path
            // segment.
            Uri uri = Uri.withAppendedPath(
                    ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(number));
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone._ID },
                    null, null, null);
            if (cursor.moveToFirst()) {
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                cursor.close();
                return name;
            }
            cursor.close();
        } catch (Exception exception) {
            // A null cursor also lands here, through moveToFirst, and the method then returns "".
            exception.printStackTrace();
        }
        return "";
    }

    /**
     * The key is today's date string followed by number, so each day reads a fresh key and a new
     * day starts at 0; a null context returns 0. The stored long is cast to int.
     */
    public static int getStoredCount(final String number, Context context) {
        if (context == null) {
            return 0;
        }
        return (int) PrefStore.getLong(DateUtils.todayDateString() + number, context, 0);
    }

    public static String normalizePhone(String number) {
        if (number == null) {
            return "";
        }
        // Replaces "+84" with "0", then drops every non-digit; for example, "+84 912-345" gives
        // "0912345".
        return number.replace("+84", "0").replaceAll("\\D", "").trim();
    }

    /**
     * A null uid is sent as ""; SyncTask gets 0 as its second constructor argument and runs with
     * no ApiParam values, and any exception while starting it is dropped without a log.
     */
    public static void submitTask(Context context, ApiCallback callback, String uid) {
        try {
            if (uid == null) {
                uid = "";
            }
            SyncTask task = new SyncTask(callback, 0, context);
            task.addParam("uid", uid);
            task.execute(new ApiParam[0]);
        } catch (Exception exception) {
        }
    }

    public static void loadAllSms(Context context, String phone) {
        Log.d("loadAllSmsToApp", "ok");
        // Without READ_SMS nothing is read and no watermark changes.
        if (!SmsPermissionHelper.hasPermission(context, "android.permission.READ_SMS")) {
            Log.d("loadAllSmsToApp", "hasPermissionGranted");
            return;
        }
        Log.d("loadAllSmsToApp", "ok1");
        boolean hasUnprocessed = false;
        // The watermark defaults to the start of today, so a first run copies only today's
        // messages. With a phone given, both the query filter and the watermark key switch to that
        // phone.
        long maxDate = PrefStore.getLong("date_inbox_all", context, DateUtils.startOfTodayMillis());
        String selection = "";
        if (!phone.isEmpty()) {
            selection = "address IN " + DbSupport.buildPhoneList(context, phone);
            maxDate = PrefStore.getLong("date_" + phone, context, DateUtils.startOfTodayMillis());
        }
        if (!selection.isEmpty()) {
            selection += " AND ";
        }
        // With a phone the filter reads "address IN (list) AND date > maxDate"; without one it is
        // only the date clause.
        selection += "date > " + maxDate;
        Log.d("loadAllSmsToApp", "loadAllSmsToApp: " + selection);

        try {
            Uri uri = Uri.parse("content://sms");
            String[] projection = new String[] { "_id", "address", "body", "date", "type" };
            // Rows come newest first, so maxDate takes its final value from the first row with a
            // non-empty address.
            Cursor cursor = context.getContentResolver().query(uri, projection, selection, null, "date desc");
            if (cursor.moveToFirst()) {
                int bodyIndex = cursor.getColumnIndex("body");
                int dateIndex = cursor.getColumnIndex("date");
                int typeIndex = cursor.getColumnIndex("type");
                int addressIndex = cursor.getColumnIndex("address");
                int idIndex = cursor.getColumnIndex("_id");
                do {
                    String address = normalizePhone(cursor.getString(addressIndex));
                    String id = cursor.getString(idIndex);
                    int type = cursor.getInt(typeIndex);
                    long dateValue = cursor.getLong(dateIndex);
                    // continue inside a do-while still runs moveToNext, so a skipped row does not
                    // stop the scan.
                    if (address.isEmpty()) {
                        continue;
                    }
                    // The watermark advances before the type filter, so rows of other types still
                    // count as seen.
                    if (dateValue > maxDate) {
                        maxDate = dateValue;
                    }
                    // only received (1) and sent (2) messages
                    if (type != 2 && type != 1) {
                        continue;
                    }
                    // For a known contact, ids already in the Message table are skipped; a new
                    // message is then saved unless DbSupport judges its content a duplicate.
                    SmsRecord user = DbSupport.findContactByPhone(address);
                    if (user != null) {
                        if (DbSupport.recordExists("Message", "id", id)) {
                            continue;
                        }
                        String body = DbSupport.stripQuotes(cursor.getString(bodyIndex));
                        SmsRecord value = new SmsRecord();
                        value.putString("value", body);
                        value.putString("phoneNumber", address);
                        value.putString("name", user.getString("name"));
                        value.putString("uid", user.getString("id"));
                        value.putInt("type", type);
                        value.putString("id", id);
                        value.putBoolean("enable", true);
                        value.putBoolean("processed", false);
                        value.putLong("time", dateValue);
                        value.putString("date", DateUtils.formatDateMillis(dateValue));
                        value.putString("hour", DateUtils.formatTimeMillis(dateValue));
                        String result;
                        if (DbSupport.isDuplicateMessage(value, context)) {
                            result = "saveSms: Trùng nội dung tin nhắn";
                        } else {
                            DbSupport.saveSms(value, user, context);
                            result = "object user: " + value.toJsonString();
                        }
                        Log.d("loadAllSmsToApp", result);
                    } else {
                        // For an unknown sender, ids already in VangLai are skipped; the row is
                        // named from the phone's contacts, or by the number, and queued, and
                        // hasUnprocessed then triggers the reload broadcast.
                        if (DbSupport.recordExists("VangLai", "id", id)) {
                            continue;
                        }
                        String name = lookupContactName(address, context);
                        if (name.isEmpty()) {
                            name = address;
                        }
                        SmsRecord value = new SmsRecord();
                        value.putString("value", DbSupport.stripQuotes(cursor.getString(bodyIndex)));
                        value.putString("phoneNumber", address);
                        value.putString("name", name);
                        value.putString("id", id);
                        value.putString("typeSms", cursor.getString(typeIndex));
                        value.putLong("time", dateValue);
                        value.putBoolean("added", false);
                        value.putString("date", DateUtils.formatDateMillis(dateValue));
                        value.putString("hour", DateUtils.formatTimeMillis(dateValue));
                        ArrayList<SmsRecord> list = new ArrayList<SmsRecord>();
                        list.add(value);
                        PendingQueue.insert(list, "VangLai");
                        hasUnprocessed = true;
                        Log.d("loadAllSmsToApp", "object vãng lai: " + value.toJsonString());
                    }
                } while (cursor.moveToNext());
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception exception) {
            // After a failure the method still goes on to store maxDate, holding the newest date
            // seen before the error.
            Log.e("loadAllSmsVangLaiToApp", exception.getMessage());
        }

        // The watermark is written back under the key it was read from.
        if (phone.isEmpty()) {
            PrefStore.setLong("date_inbox_all", maxDate, context);
        } else {
            PrefStore.setLong("date_" + phone, maxDate, context);
        }
        if (hasUnprocessed) {
            context.sendBroadcast(new Intent("reload_sms_vanglai"));
        }
        Log.d("loadAllSmsVangLaiToApp", "ok");
    }

    /**
     * Sets today's counter for number to 0; keys for earlier days stay as they are.
     */
    public static void resetCount(final String number, Context context) {
        if (context == null) {
            return;
        }
        PrefStore.setLong(DateUtils.todayDateString() + number, 0, context);
    }

    public static void incrementCount(String cacheKey, Context context) {
        if (context == null) {
            return;
        }
        // Reads through getStoredCount, which builds the same date-plus-key name, and writes that
        // value plus one.
        PrefStore.setLong(DateUtils.todayDateString() + cacheKey, getStoredCount(cacheKey, context) + 1, context);
    }
}
