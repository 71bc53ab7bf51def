/*
 * Stand-in for the voice-read SDK's screen adaptation (not in the first commit): scales the page's
 * density so the screen is DESIGN_WIDTH_DP wide, as its layouts were drawn for.
 */
package sdk.voice.core.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenAdaptUtil {

    public static final float DESIGN_WIDTH_DP = 375f;

    public static void apply(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float density = metrics.widthPixels / DESIGN_WIDTH_DP;
        if (density <= 0) {
            return;
        }
        metrics.scaledDensity = density * (metrics.scaledDensity / metrics.density);
        metrics.density = density;
        metrics.densityDpi = (int) (160 * density);
    }
}
