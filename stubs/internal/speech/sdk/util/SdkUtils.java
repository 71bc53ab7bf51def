/*
 * Stand-in for the voice-read SDK's helper (not in the first commit): the service is made only once
 * the app has initialised the SDK.
 */
package internal.speech.sdk.util;

import android.app.Activity;

import internal.speech.sdk.state.SdkState;

public class SdkUtils {

    public static boolean shouldInitService(Activity activity) {
        return SdkState.Holder.INSTANCE.config != null;
    }
}
