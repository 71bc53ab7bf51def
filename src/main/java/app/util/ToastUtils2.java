package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.velvarix.leduobao.ShuaApplication;

import java.lang.reflect.Field;

/**
 * One shared Toast is reused by most methods, so a new message replaces the text of the visible
 * one instead of queuing behind it.
 */
public class ToastUtils2 {

    public static Toast toast = null;


    public static Field sField_TN = null;
    public static Field sField_TN_Handler = null;

    // On API 25 the toast's internal handler is looked up so it can be wrapped by SafeHandler.
    static {
        // On other versions both fields stay null and hookToast is never called. If the lookup
        // fails here, hookToast's access throws and is caught, leaving the toast unwrapped.
        if (Build.VERSION.SDK_INT == 25) {
            try {
                sField_TN = Toast.class.getDeclaredField("mTN");
                sField_TN.setAccessible(true);
                sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");
                sField_TN_Handler.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Delegates to the original handler and swallows exceptions thrown while dispatching.
    public static class SafeHandler extends Handler {
        public Handler target;

        /**
         * The no-argument Handler constructor binds to the calling thread's Looper. On API 25,
         * getToast must first run on a Looper thread, or construction throws inside hookToast and
         * the toast is not wrapped.
         */
        public SafeHandler(Handler target) {
            this.target = target;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            target.handleMessage(msg);
        }
    }

    @SuppressLint("ShowToast")
    public static Toast getToast(Context context) {
        if (toast == null) {
            // The application context keeps the cached toast from holding an Activity; a null
            // context falls back to appContext.
            toast = Toast.makeText(context == null ? ShuaApplication.appContext : context.getApplicationContext(), "", Toast.LENGTH_SHORT);
            if (Build.VERSION.SDK_INT == 25) {
                hookToast(toast);
            }
        }
        return toast;
    }

    public static void showShort(Context context, String str) {
        try {
            Toast toast2 = getToast(context);
            toast2.setText(str);
            toast2.setDuration(Toast.LENGTH_SHORT);
            // Gravity set here stays on the shared toast, so later showToast calls also appear
            // centered. showToastAt likewise changes placement for later calls.
            toast2.setGravity(17, 0, 0);
            toast2.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Unlike showShort this has no try, so failures reach the caller.
     */
    public static void showLong(Context context, String str) {
        Toast toast2 = getToast(context);
        toast2.setText(str);
        toast2.setDuration(Toast.LENGTH_LONG);
        toast2.setGravity(17, 0, 0);
        toast2.show();
    }

    public static void showMessage(Context context, String str) {
        showToast(context, str);
    }

    public static void showToast(Context context, String str) {
        showToastFor(context, str, Toast.LENGTH_SHORT);
    }

    public static void showResToast(Context context, int i) {
        showResToastFor(context, i, Toast.LENGTH_SHORT);
    }

    public static void showToastFor(Context context, String str, int i) {
        try {
            Toast toast2 = getToast(context);
            toast2.setDuration(i);
            toast2.setText(str);
            toast.show();
        } catch (Exception ignored) {
        }
    }

    public static void showResToastFor(Context context, int i, int i2) {
        try {
            Toast toast2 = getToast(context);
            toast2.setDuration(i2);
            toast2.setText(i);
            toast.show();
        } catch (Exception ignored) {
        }
    }

    public static void showToastAt(Context context, String str, int i, int i2) {
        try {
            Toast toast2 = getToast(context);
            toast2.setDuration(i2);
            toast2.setText(str);
            toast2.setGravity(i, 0, 0);
            toast.show();
        } catch (Exception ignored) {
        }
    }

    public static void hookToast(Toast toast) {
        try {
            Object obj = sField_TN.get(toast);
            Object obj2 = sField_TN_Handler.get(obj);
            sField_TN_Handler.set(obj, new SafeHandler((Handler) obj2));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showCharSequenceToast(Context context, CharSequence charSequence) {
        try {
            // A new Toast is made each call and is not stored, so it can overlap the shared one
            // and keeps the CharSequence as given.
            Toast makeText = Toast.makeText(context == null ? ShuaApplication.appContext : context.getApplicationContext(), charSequence, Toast.LENGTH_LONG);
            if (Build.VERSION.SDK_INT == 25) {
                hookToast(makeText);
            }
            makeText.setGravity(17, 0, 0);
            makeText.setText(charSequence);
            makeText.show();
        } catch (Exception ignored) {
        }
    }
}
