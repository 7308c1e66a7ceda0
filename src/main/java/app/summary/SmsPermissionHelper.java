package app.summary;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * The gate in front of work that reads or sends SMS: prepare checks the SMS permissions and asks
 * for the missing ones, isReady tells whether the last prepare found them all granted.
 */
public class SmsPermissionHelper {
    /**
     * All three are needed, and lacking any one leaves isReady false.
     */
    private static final String[] SMS_PERMISSIONS = {
            Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS};
    private static boolean ready;

    public static void prepare(Activity activity) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : SMS_PERMISSIONS) {
            if (!hasPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        // This reflects only the present check. A grant made in the dialog is not seen until
        // prepare runs again.
        ready = missing.isEmpty();
        if (!ready) {
            // Request code 1 is what the activity's permission result callback receives.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1);
        }
    }

    public static boolean isReady() {
        return ready;
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
