package app.util;

import app.analytics.event.EventReporter;

/**
 * Called when a home page comes to the front.
 */
public class LifecycleHelper {

    public static void onResume() {
        EventReporter.getInstance().reportEvent("home_page_resume");
    }
}
