package app.summary;

import android.content.Context;

import org.drinkless.tdlib.Client;
import org.drinkless.tdlib.TdApi;

import app.db.DbSupport;
import app.model.SmsRecord;
import app.prefs.PrefStore;

/**
 * The app's Telegram side: one TDLib client for the process, whose text messages (received, or
 * sent by the app: type 1 or 2) are stored as the messages of the customer whose id is their chat,
 * or else go to the chat box under their chat; the stored logged-in flag; and sending a text to a
 * chat (the chat id is the contact's id).
 */
public class TelegramSender {
    /**
     * Only read and written inside the synchronized methods, so there is one client per process at
     * a time.
     */
    private static Client client;

    public static synchronized Client getClient(Context context) {
        if (client == null) {
            // The handler holds the application context so that the client does not keep the
            // calling activity alive.
            final Context appContext = context.getApplicationContext();
            client = Client.create(new Client.ResultHandler() {
                @Override
                public void onResult(TdApi.Object object) {
                    // Only new-message updates are stored; every other TDLib update is dropped.
                    if (object.getConstructor() != TdApi.UpdateNewMessage.CONSTRUCTOR) {
                        return;
                    }
                    TdApi.Message message = ((TdApi.UpdateNewMessage) object).message;
                    // Only text from users is kept; other content and messages sent by a chat are
                    // skipped.
                    if (message.content.getConstructor() == TdApi.MessageText.CONSTRUCTOR
                            && message.senderId.getConstructor() == TdApi.MessageSenderUser.CONSTRUCTOR) {
                        String text = ((TdApi.MessageText) message.content).text.text;
                        int activeType = message.isOutgoing ? 2 : 1;
                        SmsRecord contact = DbSupport.findContactTeleChat(message.chatId);
                        if (contact != null) {
                            // TDLib dates are in seconds. Multiplying by 1000L makes milliseconds
                            // in long arithmetic, so the result does not overflow int.
                            ChatMessageStore.createRecordAt(message.date * 1000L, message.id, text, contact, activeType, appContext);
                        } else {
                            ChatMessageStore.saveTelegramRecord(message.date * 1000L, message.id, message.chatId,
                                    String.valueOf(((TdApi.MessageSenderUser) message.senderId).userId),
                                    text, activeType, appContext);
                        }
                    }
                }
            }, null, null);
        }
        return client;
    }

    /** Drops the client; the next getClient makes a new one. */
    public static synchronized void resetClient(Context context) {
        client = null;
    }

    public static boolean isLoggedIn(Context context) {
        return PrefStore.getBoolean("telegram_logged_in", context, false);
    }

    public static void setLoggedIn(Context context, boolean loggedIn) {
        PrefStore.putBoolean("telegram_logged_in", loggedIn, context);
    }

    /** Forgets the login kept by the app. */
    public static void clearSession(Context context) {
        // Only the stored flag changes; the TDLib client is left as it is.
        setLoggedIn(context, false);
    }

    public static void sendMessage(Context context, String chatId, String text, Client.ResultHandler handler) {
        // The chat id must be a decimal long; anything else, including an empty id, makes
        // parseLong throw before anything is sent.
        getClient(context).send(new TdApi.SendMessage(Long.parseLong(chatId),
                new TdApi.InputMessageText(new TdApi.FormattedText(text))), handler);
    }
}
