/*
 * Makes a page draw beneath the status bar and tints that bar black at a chosen opacity. From API
 * 21 the bar is left clear and its background is drawn by the window. Before that, the system's
 * translucent bar is used, and the tint does nothing.
 */
package app.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lets a page draw under a see-through status bar.
 */
public class WindowUtil {

    public static void setTranslucentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decor = window.getDecorView();
            // The layout flags are ORed into the current visibility so any flags already set stay.
            // LAYOUT_FULLSCREEN lets content start at the top of the screen, and LAYOUT_STABLE
            // keeps the insets steady when the bars show or hide.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** Sets the status bar's black shade: 0 clear, 1 opaque. */
    public static void setStatusBarAlpha(Activity activity, float alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Alpha is clamped to 0..1 before scaling, so 0.5 gives round(127.5) = 128, and 1.3 or
            // -2 give 255 or 0.
            int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
            activity.getWindow().setStatusBarColor(Color.argb(a, 0, 0, 0));
        }
    }
}
