package org.drinkless.tdlib;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stands in for TDLib's Client and the Telegram server behind it. It keeps one account's
 * authorization state for the whole process (as TDLib keeps it in its database): wait for a phone
 * number -> a login code is "sent" (recorded in sentCodes) -> the right code makes it ready ->
 * LogOut returns to waiting for a phone number. When ready, SendMessage stores the message in
 * sentMessages, where a run or test can read what was sent to which chat, and receiveMessage is
 * the server delivering another user's text message, which every client's update handler gets as
 * an UpdateNewMessage. Results and updates reach the handlers asynchronously, posted to the main
 * looper.
 */
public final class Client {

    public interface ResultHandler {
        void onResult(TdApi.Object object);
    }

    public interface ExceptionHandler {
        void onException(Throwable e);
    }

    /** Login codes the "server" sent, by phone number. */
    public static final Map<String, String> sentCodes = Collections.synchronizedMap(new HashMap<String, String>());
    /** Messages the "server" accepted, in order. */
    public static final List<TdApi.Message> sentMessages = Collections.synchronizedList(new ArrayList<TdApi.Message>());

    private static TdApi.AuthorizationState state = new TdApi.AuthorizationStateWaitPhoneNumber();
    private static String phoneNumber;
    private static long lastMessageId;
    private static final Random random = new Random();
    private static final List<Client> clients = Collections.synchronizedList(new ArrayList<Client>());
    private final ResultHandler updateHandler;

    private Client(ResultHandler updateHandler) {
        this.updateHandler = updateHandler;
    }

    public static Client create(ResultHandler updateHandler, ExceptionHandler updateExceptionHandler,
                                ExceptionHandler defaultExceptionHandler) {
        Client client = new Client(updateHandler);
        clients.add(client);
        return client;
    }

    /** The server side: a user's text message arrives in a chat of the logged-in account. */
    public static void receiveMessage(long chatId, long senderUserId, String text) {
        TdApi.Message message;
        synchronized (Client.class) {
            if (!(state instanceof TdApi.AuthorizationStateReady)) {
                return;
            }
            message = new TdApi.Message(++lastMessageId, new TdApi.MessageSenderUser(senderUserId), chatId,
                    (int) (System.currentTimeMillis() / 1000), new TdApi.MessageText(new TdApi.FormattedText(text)));
        }
        synchronized (clients) {
            for (Client client : clients) {
                post(client.updateHandler, new TdApi.UpdateNewMessage(message));
            }
        }
    }

    public void send(TdApi.Function query, final ResultHandler resultHandler) {
        post(resultHandler, execute(query));
    }

    private static void post(final ResultHandler resultHandler, final TdApi.Object result) {
        if (resultHandler == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                resultHandler.onResult(result);
            }
        });
    }

    private static synchronized TdApi.Object execute(TdApi.Function query) {
        switch (query.getConstructor()) {
            case TdApi.GetAuthorizationState.CONSTRUCTOR:
                return state;
            case TdApi.SetAuthenticationPhoneNumber.CONSTRUCTOR: {
                if (state instanceof TdApi.AuthorizationStateReady) {
                    return new TdApi.Error(400, "SetAuthenticationPhoneNumber unexpected");
                }
                phoneNumber = ((TdApi.SetAuthenticationPhoneNumber) query).phoneNumber;
                sentCodes.put(phoneNumber, String.valueOf(10000 + random.nextInt(90000)));
                state = new TdApi.AuthorizationStateWaitCode();
                return new TdApi.Ok();
            }
            case TdApi.CheckAuthenticationCode.CONSTRUCTOR: {
                if (!(state instanceof TdApi.AuthorizationStateWaitCode)) {
                    return new TdApi.Error(400, "CheckAuthenticationCode unexpected");
                }
                String code = ((TdApi.CheckAuthenticationCode) query).code;
                if (!sentCodes.get(phoneNumber).equals(code)) {
                    return new TdApi.Error(400, "PHONE_CODE_INVALID");
                }
                state = new TdApi.AuthorizationStateReady();
                return new TdApi.Ok();
            }
            case TdApi.LogOut.CONSTRUCTOR:
                state = new TdApi.AuthorizationStateWaitPhoneNumber();
                phoneNumber = null;
                return new TdApi.Ok();
            case TdApi.SendMessage.CONSTRUCTOR: {
                if (!(state instanceof TdApi.AuthorizationStateReady)) {
                    return new TdApi.Error(401, "Unauthorized");
                }
                TdApi.SendMessage sendMessage = (TdApi.SendMessage) query;
                TdApi.Message message = new TdApi.Message(++lastMessageId, null, sendMessage.chatId,
                        (int) (System.currentTimeMillis() / 1000), new TdApi.MessageText(sendMessage.inputMessageContent.text));
                sentMessages.add(message);
                return message;
            }
            default:
                return new TdApi.Error(400, "Unsupported request " + query.getConstructor());
        }
    }
}
