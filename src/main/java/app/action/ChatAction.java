package app.action;

import android.content.Context;

/**
 * A way to answer one chat conversation of another app (the reply action its notification
 * offers), kept by ChatMessageStore under the conversation's name.
 */
public interface ChatAction {
    /**
     * Any failure of the reply surfaces as an exception, so callers must catch it.
     */
    void execute(Context context, String text) throws Exception;
}
