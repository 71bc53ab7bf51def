/*
 * Shows toasts through one shared Toast that is created on first use from the application context
 * and then reused, with new text and duration set on each call. On API 25 the static block finds
 * the toast's internal fields by reflection once, and hookToast uses them to wrap the internal
 * handler in SafeHandler, which prints dispatch exceptions instead of throwing them.
 * showCharSequenceToast builds a new Toast on each call instead of reusing the shared one.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.velvarix.leduobao.ShuaApplication;

import java.lang.reflect.Field;

public class ToastUtils2 {

    /**
     * Never reset once created. Gravity set by showShort, showLong or showToastAt stays in place
     * for later showToastFor calls, which set none.
     */
    public static Toast toast = null;


    /**
     * Both fields stay null except on API 25 when the lookup succeeds. If they are null, hookToast
     * fails on a NullPointerException, which it catches and prints.
     */
    public static Field sField_TN = null;
    public static Field sField_TN_Handler = null;

    // On API 25 the toast's internal handler is looked up so it can be wrapped by SafeHandler.
    static {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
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
         * The no-argument Handler constructor binds this wrapper to the Looper of the thread that
         * creates the toast.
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
            toast = Toast.makeText(context == null ? ShuaApplication.appContext : context.getApplicationContext(), "", Toast.LENGTH_SHORT);
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                hookToast(toast);
            }
        }
        return toast;
    }

    public static void showShort(Context context, String text) {
        try {
            Toast shared = getToast(context);
            shared.setText(text);
            shared.setDuration(Toast.LENGTH_SHORT);
            shared.setGravity(Gravity.CENTER, 0, 0);
            shared.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Unlike showShort, this has no try, so any failure reaches the caller.
     */
    public static void showLong(Context context, String text) {
        Toast shared = getToast(context);
        shared.setText(text);
        shared.setDuration(Toast.LENGTH_LONG);
        shared.setGravity(Gravity.CENTER, 0, 0);
        shared.show();
    }

    public static void showMessage(Context context, String text) {
        showToast(context, text);
    }

    public static void showToast(Context context, String text) {
        showToastFor(context, text, Toast.LENGTH_SHORT);
    }

    public static void showResToast(Context context, int resId) {
        showResToastFor(context, resId, Toast.LENGTH_SHORT);
    }

    /**
     * The duration is set before the text, and gravity is kept from whatever the last caller set
     * on the shared toast.
     */
    public static void showToastFor(Context context, String text, int duration) {
        try {
            Toast shared = getToast(context);
            shared.setDuration(duration);
            shared.setText(text);
            toast.show();
        } catch (Exception ignored) {
        }
    }

    public static void showResToastFor(Context context, int resId, int duration) {
        try {
            Toast shared = getToast(context);
            shared.setDuration(duration);
            shared.setText(resId);
            toast.show();
        } catch (Exception ignored) {
        }
    }

    public static void showToastAt(Context context, String text, int gravity, int duration) {
        try {
            Toast shared = getToast(context);
            shared.setDuration(duration);
            shared.setText(text);
            shared.setGravity(gravity, 0, 0);
            toast.show();
        } catch (Exception ignored) {
        }
    }

    public static void hookToast(Toast toast) {
        try {
            Object tn = sField_TN.get(toast);
            Object handler = sField_TN_Handler.get(tn);
            sField_TN_Handler.set(tn, new SafeHandler((Handler) handler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showCharSequenceToast(Context context, CharSequence charSequence) {
        try {
            // Built with LENGTH_LONG and centered on each call. It has no link to the shared toast
            // field, so it does not disturb that toast's settings.
            Toast toast = Toast.makeText(context == null ? ShuaApplication.appContext : context.getApplicationContext(), charSequence, Toast.LENGTH_LONG);
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                hookToast(toast);
            }
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setText(charSequence);
            toast.show();
        } catch (Exception ignored) {
        }
    }
}
