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
 * sentMessages, where a run or test can read what was sent to which chat, and hands it to the
 * client's update handler as an outgoing UpdateNewMessage from the account's user (whose id is the
 * phone number's digits); receiveMessage is the server delivering another user's text message,
 * handed on the same way as incoming. As TDLib's database serves one client at a time, updates go
 * to the client created last. Messages are numbered as TDLib numbers them, in steps of 2^20.
 * Results and updates reach the handlers asynchronously, posted to the main looper.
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
    private static Client current;
    private final ResultHandler updateHandler;

    private Client(ResultHandler updateHandler) {
        this.updateHandler = updateHandler;
    }

    /**
     * Both exception handlers are ignored here; TDLib calls them when a handler throws.
     */
    public static synchronized Client create(ResultHandler updateHandler, ExceptionHandler updateExceptionHandler,
                                             ExceptionHandler defaultExceptionHandler) {
        current = new Client(updateHandler);
        return current;
    }

    /** The server side: a user's text message arrives in a chat of the logged-in account. */
    public static synchronized void receiveMessage(long chatId, long senderUserId, String text) {
        if (state instanceof TdApi.AuthorizationStateReady) {
            newMessage(senderUserId, chatId, false, new TdApi.FormattedText(text));
        }
    }

    private static TdApi.Message newMessage(long senderUserId, long chatId, boolean isOutgoing, TdApi.FormattedText text) {
        lastMessageId += 1 << 20;
        TdApi.Message message = new TdApi.Message(lastMessageId, new TdApi.MessageSenderUser(senderUserId), chatId,
                isOutgoing, (int) (System.currentTimeMillis() / 1000), new TdApi.MessageText(text));
        post(current.updateHandler, new TdApi.UpdateNewMessage(message));
        return message;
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
                // State changes are not pushed to the update handler here, unlike TDLib, which
                // sends an update on each change.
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
            // Goes straight back to waiting for a phone number; TDLib passes through logging out
            // to closed, and then needs a new client.
            case TdApi.LogOut.CONSTRUCTOR:
                state = new TdApi.AuthorizationStateWaitPhoneNumber();
                phoneNumber = null;
                return new TdApi.Ok();
            case TdApi.SendMessage.CONSTRUCTOR: {
                if (!(state instanceof TdApi.AuthorizationStateReady)) {
                    return new TdApi.Error(401, "Unauthorized");
                }
                TdApi.SendMessage sendMessage = (TdApi.SendMessage) query;
                TdApi.Message message = newMessage(Long.parseLong(phoneNumber.replaceAll("\\D", "")), sendMessage.chatId,
                        true, sendMessage.inputMessageContent.text);
                sentMessages.add(message);
                return message;
            }
            default:
                return new TdApi.Error(400, "Unsupported request " + query.getConstructor());
        }
    }
}
