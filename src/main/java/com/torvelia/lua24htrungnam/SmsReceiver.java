/*
 * Handles incoming SMS broadcasts. onReceive joins the message parts into one body and passes the
 * sender and the body, run through DbSupport.stripQuotes, to parseResult. parseResult ignores
 * every sender but one, splits the body at its prize labels and gathers each prize's first and
 * last two digits into JSON arrays, plus a JSONObject keyed by prize. It then sends a reload_xsmb
 * broadcast and writes the parsed values to the log.
 */
package com.torvelia.lua24htrungnam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.util.Log;

import app.db.DbSupport;

import app.summary.DateUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmsReceiver extends BroadcastReceiver {
    /**
     * Set at the start of onReceive. parseResult uses it to send its broadcast, so parseResult
     * must not run before onReceive has set it.
     */
    Context context;

    /**
     * Worked example: "DB: 12345 1: 67890 2: 11111-22222" becomes ": 12345 : 67890 : 11111-22222".
     * Segment 1 gives GDB 12345, last two digits 45, last three 345 and head 12. Segment 2 gives
     * G1 67890, 90 and 67. Segment 3 gives G21 and G22, with 11 and 22 added to both arrays.
     */
    public void parseResult(String sender, String xoso) {
        String tamDe = "";
        sender = sender.replace("+", "");
        // Only messages from this one sender go on; all others return before any parsing.
        if (sender.equals("8110")) {
        } else {
            return;
        }
        try {
            // Turn every prize label into a plain ':' separator
            xoso = xoso.replaceAll("DB:", ":");
            xoso = xoso.replaceAll("1:", ":");
            xoso = xoso.replaceAll("2:", ":");
            xoso = xoso.replaceAll("3:", ":");
            xoso = xoso.replaceAll("4:", ":");
            xoso = xoso.replaceAll("5:", ":");
            xoso = xoso.replaceAll("6:", ":");
            xoso = xoso.replaceAll("7:", ":");
            // Segment 0 is whatever precedes the first label, and the loop skips it by starting at
            // 1.
            String vitri[] = xoso.split(":");
            JSONArray arrDe = new JSONArray();
            JSONArray arrDeHead = new JSONArray();

            String tamba = "";
            JSONObject item = new JSONObject();
            item.put("Ngay", DateUtils.currentDateString());
            int length = vitri.length;
            for (int i = 1; i < length; i++) {
                String current = vitri[i].trim();
                if (i == 1) {
                    String headDe = current.substring(0, 2);
                    tamDe = current.substring(current.length() - 2, current.length());
                    tamba = current.substring(current.length() - 3, current.length());
                    String headTamBa = tamba.substring(0, 1);
                    item.put("GDB", current);
                    arrDe.put(tamDe);
                    arrDeHead.put(headDe);
                } else if (i == 2) {
                    item.put("G1", current);
                    String headDe = current.substring(0, 2);
                    current.substring(current.length() - 2, current.length());
                    arrDe.put(current.substring(current.length() - 2, current.length()));
                    arrDeHead.put(headDe);
                } else {
                    String[] arrG = current.split("-");
                    for (int j = 0; j < arrG.length; j++) {
                        // The key joins the prize index and the item position: at i = 3, j = 0
                        // this gives "G21".
                        item.put("G" + (i - 1) + (j + 1) + "", arrG[j]);
                        arrDe.put(arrG[j].substring(arrG[j].length() - 2, arrG[j].length()));
                        arrDeHead.put(arrG[j].substring(0, 2));
                    }
                }
            }
            // Sent only after every segment parses. Any exception, such as a segment too short for
            // substring, ends the try, so nothing is broadcast or logged for that message.
            context.sendBroadcast(new Intent("reload_xsmb"));
            Log.d("ResultLog", "de: " + tamDe);
            Log.d("ResultLog", "ba cang: " + tamba);
            Log.d("ResultLog", "lo: " + arrDe);
            Log.d("ResultLog", "giai: " + item.toString());
        } catch (Exception e) {

        }

    }

    @Override
    public void onReceive(Context mcontext, Intent intent) {
        this.context = mcontext;

        Log.d("reloadInbox", "nhan_sms");
        if (intent == null) return;

        String phoneNumber = "";
        String message = "";
        Bundle extras = intent.getExtras();
        if (extras == null)
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Parts are joined in order into one body. The sender is taken from the last part
            // read, and a null part stops the loop.
            for (SmsMessage smsMessage : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
                if (smsMessage == null) break;
                phoneNumber = smsMessage.getDisplayOriginatingAddress();
                message += smsMessage.getDisplayMessageBody();
            }
        } else {

            // Before KitKat the raw PDUs are read from the "pdus" extra and decoded one by one.
            for (Object o : (Object[]) extras.get("pdus")) {
                SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) o);
                if (smsMessage == null) break;
                phoneNumber = smsMessage.getDisplayOriginatingAddress();
                message += smsMessage.getDisplayMessageBody();
            }
        }

        Log.d("reloadInbox", "nhan_sms");
        parseResult(phoneNumber, DbSupport.stripQuotes(message));
    }
}
