/*
 * Stand-in for the voice-read SDK's density helper (not in the first commit).
 */
package sdk.voice.core.util;

import android.content.res.Resources;

public class DensityUtil {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
