package d.w.a.f;

import android.util.Log;

/**
 * Stand-in for XSnow's ViseLog Logcat tree (obfuscated name kept as the code uses it): prints
 * the logger's lines to Logcat.
 */
public class d_2 {

    public void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
