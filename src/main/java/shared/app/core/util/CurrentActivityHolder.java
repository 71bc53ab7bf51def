/*
 * Keeps the activity last passed to setCurrentActivity behind a weak reference, so holding it does
 * not stop it from being garbage collected.
 */
package shared.app.core.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The activity last resumed, held weakly.
 */
public class CurrentActivityHolder {

    /**
     * getCurrentActivity returns null before any set and after the activity has been collected.
     */
    private static WeakReference<Activity> current = new WeakReference<>(null);

    public static void setCurrentActivity(Activity activity) {
        current = new WeakReference<>(activity);
    }

    public static Activity getCurrentActivity() {
        return current.get();
    }
}
