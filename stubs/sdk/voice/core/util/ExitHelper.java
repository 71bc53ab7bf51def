/*
 * Stand-in for the voice-read SDK's exit helper (not in the first commit). One class for ExitHelper
 * and speech.sdk.core.util.PageExitHelper: leaving the ad finishes every open SDK page and tells the
 * app's listener that the ad closed.
 */
package sdk.voice.core.util;

import android.app.Activity;

import java.util.ArrayList;

import internal.speech.sdk.util.ActivityStack;
import sdk.voice.core.manager.AdSdkManager;

public class ExitHelper {

    public static class Holder {
        public static final ExitHelper INSTANCE = new ExitHelper();
    }

    public void exit() {
        for (Activity activity : new ArrayList<>(ActivityStack.Holder.INSTANCE.activities)) {
            activity.finish();
        }
        AdSdkManager.Holder.INSTANCE.onAdClose();
    }
}
