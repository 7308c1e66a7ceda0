package com.torvelia.lua24htrungnam.work;

import android.app.Notification;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import app.action.ChatAction;
import app.db.DbSupport;
import app.model.SmsRecord;
import app.summary.ChatMessageStore;

/**
 * Reads the notifications of the chat apps ChatMessageStore names. A customer's message is stored
 * as his, stamped as the chat box stamps it; any other sender's goes to the chat box (Zalo through
 * saveZaloRecord, the others through saveSmsRecord). The notification's reply action is kept as
 * that conversation's ChatAction, under the name its sender gets as a customer (app label, "-",
 * sender), for cân chuyển to answer through it.
 */
public class ServiceNotification extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Any notification with a title and a text is read, whatever its kind.
        String packageName = sbn.getPackageName();
        Bundle extras = sbn.getNotification().extras;
        CharSequence sender = extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
        // Apps with no display name are not watched. A notification without a title or a text is
        // skipped.
        if (ChatMessageStore.getAppDisplayName(packageName, "").isEmpty() || sender == null || text == null) {
            return;
        }
        Log.d("ServiceNotification", packageName + ": " + sender);
        SmsRecord contact = DbSupport.findContactByNameSource(sender.toString(), packageName);
        // For a known Zalo customer the message is stamped once with the post time. Other apps
        // pass the post time twice, to createRecordAt.
        if (contact != null && packageName.equals("com.zing.zalo")) {
            ChatMessageStore.createRecord(sbn.getPostTime(), text.toString(), contact, 1, this);
        } else if (contact != null) {
            ChatMessageStore.createRecordAt(sbn.getPostTime(), sbn.getPostTime(), text.toString(), contact, 1, this);
        } else if (packageName.equals("com.zing.zalo")) {
            ChatMessageStore.saveZaloRecord(sbn.getPostTime(), sender.toString(), text.toString(), this);
        } else {
            ChatMessageStore.saveSmsRecord(sbn.getPostTime(), sender.toString(), text.toString(), packageName, 1, this);
        }
        Notification.Action[] actions = sbn.getNotification().actions;
        // Only the first action that takes typed input becomes the session. The break ends the
        // loop there.
        for (int i = 0; actions != null && i < actions.length; i++) {
            final Notification.Action action = actions[i];
            if (action.getRemoteInputs() == null) {
                continue;
            }
            // The key is "label-sender", the same name the sender gets as a customer.
            ChatMessageStore.putSession(ChatMessageStore.getAppDisplayName(packageName, "-") + sender, new ChatAction() {
                @Override
                public void execute(Context context, String reply) throws Exception {
                    Intent intent = new Intent();
                    Bundle results = new Bundle();
                    // Every input of the action gets the same reply text.
                    for (RemoteInput input : action.getRemoteInputs()) {
                        results.putCharSequence(input.getResultKey(), reply);
                    }
                    RemoteInput.addResultsToIntent(action.getRemoteInputs(), intent, results);
                    // This throws CanceledException if the notification's PendingIntent has been
                    // cancelled. The exception leaves execute to the caller.
                    action.actionIntent.send(context, 0, intent);
                }
            });
            break;
        }
    }
}
