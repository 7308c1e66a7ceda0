package device;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Reads the phone's IMEI for the device id. Android grants it only to privileged apps (a normal app
 * gets a SecurityException or nothing), and then the result is unavailable and the caller keeps
 * Settings.Secure.ANDROID_ID.
 */
public class ImeiProvider {

    public static ImeiResult getResult(Context context) {
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei exists only from API 26. Older devices use getDeviceId.
            return new ImeiResult(Build.VERSION.SDK_INT >= 26 ? telephony.getImei() : telephony.getDeviceId());
        } catch (SecurityException e) {
            return new ImeiResult(null);
        }
    }

    public static class ImeiResult {
        private final String imei;

        public ImeiResult(String imei) {
            this.imei = imei;
        }

        public boolean isUnavailable() {
            // An empty IMEI counts as unavailable, just like null.
            return imei == null || imei.isEmpty();
        }

        public String getImei() {
            return imei;
        }
    }
}
