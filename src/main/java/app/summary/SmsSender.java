package app.summary;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.util.Log;

import org.json.JSONArray;

import app.db.DbSupport;
import app.model.SmsRecord;
import app.ui.ActionCallback;
import app.ui.LifecycleCallback;

/**
 * Sends SMS through the platform SmsManager of the default SMS subscription (one SMS, or several
 * parts for a long text). A message counts as sent once SmsManager takes it;
 * the callback hears the outcome afterwards on the main thread. A contact's number is the first
 * of its phoneNumber list. The debt summary of a contact for a date is the list of SMS-sized
 * texts CongNoSupport stored in that day's CongNo "message".
 */
public class SmsSender {

    /** Sends the contact's debt summary for the date: onConfirm when all of it went, else onCancel. */
    public static void send(Context context, SmsRecord contact, String date, final ActionCallback callback) {
        // The SMS go out on the calling thread, and only the callback is posted to the main
        // thread. An empty or unreadable summary counts as a failure, so the callback gets
        // onCancel.
        final boolean sent = sendAll(firstPhone(contact), debtMessages(contact, date));
        post(new Runnable() {
            @Override
            public void run() {
                if (sent) {
                    callback.onConfirm();
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * Sends the contact's debt summary for the date: onStart when it went, onStop when it failed.
     * A contact with no number (a chat contact) gets the summary copied to the clipboard instead,
     * then onResume.
     */
    public static void send(Context context, SmsRecord contact, String date, final LifecycleCallback callback) {
        String phone = firstPhone(contact);
        JSONArray messages = debtMessages(contact, date);
        // With no first number, nothing is sent over SMS and the whole summary goes to the
        // clipboard instead.
        if (phone.isEmpty()) {
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < messages.length(); i++) {
                // Parts are joined by single newlines with none in front, so ["a","b"] becomes
                // "a\nb".
                text.append(i == 0 ? "" : "\n").append(messages.optString(i));
            }
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("Cong no", text.toString()));
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onResume();
                }
            });
            return;
        }
        // Sending happens on the calling thread, like the ActionCallback variant.
        final boolean sent = sendAll(phone, messages);
        post(new Runnable() {
            @Override
            public void run() {
                if (sent) {
                    callback.onStart();
                } else {
                    callback.onStop();
                }
            }
        });
    }

    /** Sends text to the contact's number. */
    public static void sendText(Context context, SmsRecord contact, String text, ActionCallback callback) {
        sendSms(context, firstPhone(contact), text, callback);
    }

    public static void sendSms(Context context, String phone, String text, final ActionCallback callback) {
        // Sending happens before posting, so the callback always follows the send attempt.
        final boolean sent = sendTo(phone, text);
        post(new Runnable() {
            @Override
            public void run() {
                if (sent) {
                    callback.onConfirm();
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    private static String firstPhone(SmsRecord contact) {
        return AppSettings.getFirstJsonElement(contact.getString("phoneNumber", ""));
    }

    private static JSONArray debtMessages(SmsRecord contact, String date) {
        // "message" is expected to hold a JSON array of texts. A missing or unparsable value gives
        // an empty array, which sendAll reports as a failure.
        String stored = DbSupport.getDebtRecord(contact.getString("id", ""), date).getString("message", "");
        try {
            return new JSONArray(stored);
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    private static boolean sendAll(String phone, JSONArray messages) {
        // An empty summary is a failure, so a contact with nothing stored never reports as sent.
        if (messages.length() == 0) {
            return false;
        }
        for (int i = 0; i < messages.length(); i++) {
            // Sending stops at the first failed text, but earlier texts have already gone, so a
            // retry sends them again.
            if (!sendTo(phone, messages.optString(i))) {
                return false;
            }
        }
        return true;
    }

    private static boolean sendTo(String phone, String text) {
        try {
            SmsManager smsManager = SmsManager.getSmsManagerForSubscriptionId(SubscriptionManager.getDefaultSmsSubscriptionId());
            // divideMessage splits a long text into SMS-sized parts. With no sent or delivery
            // intents, true means only that SmsManager took the message without throwing.
            smsManager.sendMultipartTextMessage(phone, null, smsManager.divideMessage(text), null, null);
            Log.d("SmsSender", "sent to " + phone);
            return true;
        } catch (Exception e) {
            Log.d("SmsSender", "send to " + phone + " failed: " + e);
            return false;
        }
    }

    private static void post(Runnable runnable) {
        // Posts to the main looper run in the order they are posted, whichever thread posts them.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
