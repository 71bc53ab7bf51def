package d.j.b.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Android_CN_OAID library's id lookup (obfuscated name kept as the code uses it):
 * a(context, listener) asks the phone's OAID provider. No vendor provider exists here, so the
 * listener gets onOAIDGetError on the main thread, as the library reports an unsupported phone.
 */
public class b_2 {

    public static void a(Context context, d_2 listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onOAIDGetError(new UnsupportedOperationException("OAID not supported on this device")));
    }
}
