package com.torvelia.lua24htrungnam.work;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

import app.db.DbSupport;
import app.model.SmsRecord;
import app.store.PendingQueue;
import app.summary.SmsCache;
import app.summary.SmsProcessor;

/**
 * Automatic processing of the messages queued in TUDONG_XULY (DbSupport.markAutoProcessed), one
 * at a time on a background thread. A message that parses without error is stored as processed
 * (which drops its queue row) and answered like one processed by hand; a message with errors stays
 * queued and pending for the user.
 */
public class ServiceXuLySms {
    /**
     * One thread only, so queue runs never overlap and messages are handled in order.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static void start(Context context) {
        // The application context outlives the calling screen.
        final Context appContext = context.getApplicationContext();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                processQueue(appContext);
            }
        });
    }

    static void processQueue(Context context) {
        ArrayList<SmsRecord> queue = PendingQueue.getAll("TUDONG_XULY");
        for (SmsRecord entry : queue) {
            SmsRecord sms = DbSupport.getSmsById(entry.getString("id"));
            // A row whose message is gone or already processed is dropped.
            if (sms.getString("id").isEmpty() || sms.getBoolean("processed", false)) {
                PendingQueue.delete("TUDONG_XULY", "id", entry.getString("id"));
                continue;
            }
            try {
                // A failure inside the loop is logged and that row stays queued for the next run.
                ArrayList<SmsRecord> parts = SmsProcessor.processSmsData(sms.getString("value"), sms.getLong("time"), false, context);
                JSONArray data = new JSONArray();
                String valueProcessed = "";
                boolean hasError = false;
                for (SmsRecord part : parts) {
                    hasError |= part.getBoolean("isError", false);
                    // The segments' source text is joined in order. Their ketQua arrays are
                    // flattened into one array, and a missing ketQua counts as empty.
                    valueProcessed += part.getString("valueGoc");
                    JSONArray ketQua = new JSONArray(part.getString("ketQua", "[]"));
                    for (int i = 0; i < ketQua.length(); i++) data.put(ketQua.getJSONObject(i));
                }
                // The row stays queued and the message unprocessed.
                if (hasError) continue;
                sms.putString("valueProcessed", valueProcessed);
                sms.putString("dataProcessed", data.toString());
                sms.putBoolean("processed", true);
                // The reply, cache removal and reload broadcast happen only if the store accepted
                // the message.
                if (DbSupport.markSmsHandled(sms)) {
                    DbSupport.sendReply(sms, DbSupport.getContactById(sms.getString("uid")), context);
                    SmsCache.getInstance(context).remove(sms.getString("id"));
                    context.sendBroadcast(new Intent("reload_sms"));
                }
            } catch (Exception e) {
                Log.d("ServiceXuLySms", "Exception: " + e.getMessage());
            }
        }
    }
}
