package app.common.log;

import android.util.Log;

/**
 * Debug log of the app under one tag; setDebug(false) silences it.
 */
public class AppLogger {

    private static final String TAG = "AppLogger";
    private static boolean debug = true;

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void log(String message) {
        if (debug) {
            Log.d(TAG, String.valueOf(message));
        }
    }
}
