/*
 * Stand-in for the voice-read SDK's toast helper (not in the first commit). One class for ToastUtils
 * and ToastUtil: shows a text (a long toast when asked) in the SDK's application context.
 */
package sdk.voice.core.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import internal.speech.sdk.state.SdkState;

public class ToastUtils {

    public static void show(CharSequence text) {
        show(text, false);
    }

    public static void show(CharSequence text, boolean longDuration) {
        Context context = SdkState.Holder.INSTANCE.appContext;
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
