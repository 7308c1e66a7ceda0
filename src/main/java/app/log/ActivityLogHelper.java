package app.log;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Logs what the user does to Firebase Analytics; each event carries the screen it came from.
 */
public class ActivityLogHelper {

    /** Processing a message on the pending-messages page. */
    public static void logSmsCategory(Context context) {
        logEvent(context, "cat_tin_nhan");
    }

    /** Processing a typed message on the create-message screen. */
    public static void logVisit(Context context) {
        logEvent(context, "tao_tin_nhan");
    }

    public static void log(Context context) {
        logEvent(context, "thao_tac");
    }

    public static void logActivity(Context context) {
        logEvent(context, "mo_man_hinh");
    }

    /** A password-confirmed action; only the screen is logged, never what the field holds. */
    public static void logAction(Context context, View view) {
        logEvent(context, "xac_nhan_mat_khau");
    }

    private static void logEvent(Context context, String name) {
        Bundle bundle = new Bundle();
        // The context's simple class name: an Activity gives its screen, and the application
        // context gives the application class.
        bundle.putString("screen", context.getClass().getSimpleName());
        // Firebase accepts event names made only of letters, digits and underscores, so new names
        // should keep that form.
        FirebaseAnalytics.getInstance(context).logEvent(name, bundle);
    }
}
