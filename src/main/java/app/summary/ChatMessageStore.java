/*
 * Keeps a process-wide map of ChatAction sessions and writes message rows through DbSupport.
 * Chat-box rows are built from sender, text and app type, passed to DbSupport.saveChatBox, and
 * each save is followed by a "reload_chatbox" broadcast. SMS rows are built against a user record
 * and passed to DbSupport.saveSms. importMessages joins the two paths: it reads one chat-box
 * history, saves every entry as an SMS row of another record, and only then deletes the history
 * and broadcasts.
 */
package app.summary;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import app.action.ChatAction;
import app.db.DbSupport;
import app.model.SmsRecord;

public class ChatMessageStore {
    /**
     * Static, so every caller in the process shares one map; putSession replaces any ChatAction
     * already stored under the same key.
     */
    private static final HashMap<String, ChatAction> sessions = new HashMap<>();

    public static void putSession(String key, ChatAction value) {
        sessions.put(key, value);
    }

    /**
     * Copies every history entry of from into to, keeping each entry's id and time and formatting
     * date and hour from that same time. It deletes from's chat box only after the loop, so the
     * history is still readable while entries are being saved.
     */
    public static void importMessages(Context context, SmsRecord from, SmsRecord to) {
        ArrayList<SmsRecord> list = DbSupport.getChatBoxHistory(from.getString("name"), from.getString("type"));
        for (int i = 0; i < list.size(); i++) {
            SmsRecord node = list.get(i);
            long time = node.getLong("time");
            SmsRecord draft = new SmsRecord();
            draft.putString("value", DbSupport.stripQuotes(node.getString("value")));
            draft.putString("phoneNumber", "[]");
            draft.putString("name", node.getString("name"));
            // uid falls back to "" when to has no id, while the SMS type comes from the entry's
            // typeSms and not from its app type.
            draft.putString("uid", to.getString("id", ""));
            draft.putString("type", node.getString("typeSms"));
            draft.putString("id", node.getString("id"));
            draft.putBoolean("enable", true);
            draft.putBoolean("processed", false);
            draft.putLong("time", time);
            draft.putString("date", DateUtils.formatDateMillis(time));
            draft.putString("hour", DateUtils.formatTimeMillis(time));
            DbSupport.saveSms(draft, to, context);
        }
        DbSupport.deleteChatBox(from.getString("name"), from.getString("type"));
        context.sendBroadcast(new Intent("reload_chatbox"));
    }

    public static ChatAction getSession(String key) {
        // Returns null for an unknown key, so callers must check before using the session.
        if (sessions.containsKey(key)) {
            return sessions.get(key);
        }
        return null;
    }

    public static String getAppLabelTagged(String typeApp, String icon) {
        return getAppDisplayName(typeApp, "-") + icon;
    }

    /**
     * Maps a known package name to its label followed by sep, e.g. ("com.zing.zalo", "-") gives
     * "Zalo-"; an unknown type gives "" with no separator, so getAppLabelTagged then returns the
     * icon alone.
     */
    public static String getAppDisplayName(String type, String sep) {
        if (type.equals("com.whatsapp.bo")) {
            return "WhatApp" + sep;
        } else if (type.equals("com.zing.zalo")) {
            return "Zalo" + sep;
        } else if (type.equals("com.facebook.orca")) {
            return "Facebook" + sep;
        } else if (type.equals("com.viber.voip")) {
            return "Viber" + sep;
        } else if (type.equals("org.telegram.messenger")) {
            return "Telegram" + sep;
        }
        return "";
    }

    /**
     * The id also serves as the row's time, so callers pass a millisecond timestamp as the id.
     */
    public static void saveSmsRecord(long id, String sender, String outputMessage, String type, int activeType, Context context) {
        SmsRecord row = new SmsRecord();
        row.putLong("id", id);
        row.putLong("time", id);
        row.putString("name", sender);
        row.putString("value", outputMessage);
        row.putString("type", type);
        row.putInt("typeSms", activeType);
        row.putBoolean("added", false);
        DbSupport.saveChatBox(row);
        context.sendBroadcast(new Intent("reload_chatbox"));
    }

    /**
     * Unlike saveSmsRecord, the time is separate from the id, root becomes the uid, and the type
     * is always the Telegram package.
     */
    public static void saveTelegramRecord(long time, long id, long root, String senderId, String outputMessage, int activeType, Context context) {
        SmsRecord row = new SmsRecord();
        row.putLong("id", id);
        row.putLong("uid", root);
        row.putLong("time", time);
        row.putString("name", senderId);
        row.putString("value", outputMessage);
        row.putString("type", "org.telegram.messenger");
        row.putInt("typeSms", activeType);
        row.putBoolean("added", false);
        DbSupport.saveChatBox(row);
        context.sendBroadcast(new Intent("reload_chatbox"));
    }

    /**
     * The row time is the current clock rather than a message time, and typeSms is always 1.
     */
    public static void saveZaloRecord(long id, String senderId, String outputMessage, Context context) {
        SmsRecord row = new SmsRecord();
        row.putLong("id", id);
        row.putLong("time", Calendar.getInstance().getTimeInMillis());
        row.putString("name", senderId);
        row.putString("value", outputMessage);
        row.putString("type", "com.zing.zalo");
        row.putInt("typeSms", 1);
        row.putBoolean("added", false);
        DbSupport.saveChatBox(row);
        context.sendBroadcast(new Intent("reload_chatbox"));
    }

    /**
     * The time argument becomes the row id, while the stored time, date and hour all come from the
     * current clock; e.g. time 5 with the clock at 1000 stores id 5 and time 1000. Returns the
     * same draft it passed to saveSms.
     */
    public static SmsRecord createRecord(long time, String value, SmsRecord user, int type, Context context) {
        long timeMili = Calendar.getInstance().getTimeInMillis();
        SmsRecord draft = new SmsRecord();
        draft.putString("value", value);
        draft.putString("phoneNumber", "[]");
        draft.putString("name", user.getString("name"));
        draft.putString("uid", user.getString("id"));
        draft.putInt("type", type);
        draft.putLong("id", time);
        draft.putBoolean("enable", true);
        draft.putBoolean("processed", false);
        draft.putLong("time", timeMili);
        draft.putString("date", DateUtils.formatDateMillis(timeMili));
        draft.putString("hour", DateUtils.formatTimeMillis(timeMili));
        DbSupport.saveSms(draft, user, context);
        return draft;
    }

    /**
     * Same as createRecord except that the stored time, date and hour come from createdMillis
     * instead of the clock.
     */
    public static SmsRecord createRecordAt(long createdMillis, long time, String value, SmsRecord user, int type, Context context) {
        SmsRecord draft = new SmsRecord();
        draft.putString("value", value);
        draft.putString("phoneNumber", "[]");
        draft.putString("name", user.getString("name"));
        draft.putString("uid", user.getString("id"));
        draft.putInt("type", type);
        draft.putLong("id", time);
        draft.putBoolean("enable", true);
        draft.putBoolean("processed", false);
        draft.putLong("time", createdMillis);
        draft.putString("date", DateUtils.formatDateMillis(createdMillis));
        draft.putString("hour", DateUtils.formatTimeMillis(createdMillis));
        DbSupport.saveSms(draft, user, context);
        return draft;
    }
}
