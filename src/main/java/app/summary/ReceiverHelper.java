package app.summary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Registering always goes through an unregister first, so calling register twice with the same
 * receiver leaves one registration, not two.
 */
public class ReceiverHelper {

    public static void registerReceiverSafely(Context context, BroadcastReceiver receiver, String action) {
        try {
            // Unregister trước nếu đã có
            unregisterReceiverSafely(context, receiver);
            // Register mới
            context.registerReceiver(receiver, new IntentFilter(action));
        } catch (RuntimeException e) {
            // Lỗi khi register được báo cho nơi gọi, vì receiver không được đăng ký
            throw e;
        }
    }

    /**
     * Any exception from unregistering is swallowed, so this may be called whether or not the
     * receiver is registered.
     */
    public static void unregisterReceiverSafely(Context context, BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            // Bỏ qua nếu chưa được register
        }
    }
}
