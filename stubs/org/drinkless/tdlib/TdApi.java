package org.drinkless.tdlib;

/**
 * Stands in for TDLib's TdApi (the Telegram Database Library's Java API) with the Telegram server
 * behind it: only the objects and requests the app uses. Constructor ids are TDLib's where the app
 * depends on them (AuthorizationStateWaitPhoneNumber = 306402531). Client does the work.
 */
public class TdApi {

    /**
     * toString is Java's default here except in Error and Message; TDLib prints every object's
     * fields.
     */
    public abstract static class Object {
        public abstract int getConstructor();
    }

    /** A request sent with Client.send. */
    public abstract static class Function extends Object {
    }

    public abstract static class AuthorizationState extends Object {
    }

    public static class AuthorizationStateWaitPhoneNumber extends AuthorizationState {
        public static final int CONSTRUCTOR = 306402531;

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class AuthorizationStateWaitCode extends AuthorizationState {
        public static final int CONSTRUCTOR = 52643073;

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class AuthorizationStateReady extends AuthorizationState {
        public static final int CONSTRUCTOR = -1834871737;

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class AuthorizationStateLoggingOut extends AuthorizationState {
        public static final int CONSTRUCTOR = 154449270;

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class Ok extends Object {
        public static final int CONSTRUCTOR = -722616727;

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class Error extends Object {
        public static final int CONSTRUCTOR = -1679978726;
        public int code;
        public String message;

        public Error(int code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }

        @Override
        public String toString() {
            return "Error {code = " + code + ", message = " + message + "}";
        }
    }

    public static class GetAuthorizationState extends Function {
        public static final int CONSTRUCTOR = 1949154877;

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    /** Asks the server to send a login code to the phone number. */
    public static class SetAuthenticationPhoneNumber extends Function {
        public static final int CONSTRUCTOR = 868276259;
        public String phoneNumber;

        public SetAuthenticationPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class CheckAuthenticationCode extends Function {
        public static final int CONSTRUCTOR = -302103382;
        public String code;

        public CheckAuthenticationCode(String code) {
            this.code = code;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class LogOut extends Function {
        public static final int CONSTRUCTOR = -1581923301;

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class FormattedText extends Object {
        public static final int CONSTRUCTOR = -252624564;
        public String text;

        /**
         * Entities are absent here; TDLib's FormattedText also carries them.
         */
        public FormattedText(String text) {
            this.text = text;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class InputMessageText extends Object {
        public static final int CONSTRUCTOR = 247050392;
        public FormattedText text;

        /**
         * Only the text is kept here; TDLib's InputMessageText has further fields.
         */
        public InputMessageText(FormattedText text) {
            this.text = text;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class SendMessage extends Function {
        public static final int CONSTRUCTOR = -1314396596;
        public long chatId;
        public InputMessageText inputMessageContent;

        /**
         * Only the chat and content are taken here; TDLib's SendMessage also takes further fields.
         */
        public SendMessage(long chatId, InputMessageText inputMessageContent) {
            this.chatId = chatId;
            this.inputMessageContent = inputMessageContent;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public abstract static class MessageContent extends Object {
    }

    public static class MessageText extends MessageContent {
        public static final int CONSTRUCTOR = 1989037971;
        public FormattedText text;

        public MessageText(FormattedText text) {
            this.text = text;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public abstract static class MessageSender extends Object {
    }

    public static class MessageSenderUser extends MessageSender {
        public static final int CONSTRUCTOR = -336109341;
        public long userId;

        public MessageSenderUser(long userId) {
            this.userId = userId;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    /** A message as the server stored it. */
    public static class Message extends Object {
        public static final int CONSTRUCTOR = -1280010290;
        public long id;
        public MessageSender senderId;
        public long chatId;
        public boolean isOutgoing;
        public int date;
        public MessageContent content;

        public Message(long id, MessageSender senderId, long chatId, boolean isOutgoing, int date, MessageContent content) {
            this.id = id;
            this.senderId = senderId;
            this.chatId = chatId;
            this.isOutgoing = isOutgoing;
            this.date = date;
            this.content = content;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }

        @Override
        public String toString() {
            return "Message {id = " + id + ", chatId = " + chatId + ", text = " + ((MessageText) content).text.text + "}";
        }
    }

    /** An update a client's update handler gets: a message arrived in one of the account's chats. */
    public static class UpdateNewMessage extends Object {
        public static final int CONSTRUCTOR = -563105266;
        public Message message;

        public UpdateNewMessage(Message message) {
            this.message = message;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }
}
