package app.log;

import android.util.Log;

/**
 * One shared logger for the crash-report code, writing to the Android log.
 */
public class CrashLogger {
    private static final String TAG = "CrashLogger";
    private static final CrashLogger LOGGER = new CrashLogger();

    public static CrashLogger getLogger() {
        return LOGGER;
    }

    /**
     * Writes at info level under the tag CrashLogger and nowhere else.
     */
    public void i(String message) {
        Log.i(TAG, message);
    }
}
