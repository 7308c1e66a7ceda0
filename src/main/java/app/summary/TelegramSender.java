package app.summary;

import android.content.Context;

import org.drinkless.tdlib.Client;
import org.drinkless.tdlib.TdApi;

import app.prefs.PrefStore;

/**
 * The app's Telegram side: one TDLib client for the process, the stored logged-in flag, and
 * sending a text to a chat (the chat id is the contact's id).
 */
public class TelegramSender {
    private static Client client;

    public static synchronized Client getClient(Context context) {
        if (client == null) {
            client = Client.create();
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
        setLoggedIn(context, false);
    }

    public static void sendMessage(Context context, String chatId, String text, Client.ResultHandler handler) {
        getClient(context).send(new TdApi.SendMessage(Long.parseLong(chatId),
                new TdApi.InputMessageText(new TdApi.FormattedText(text))), handler);
    }
}
