/*
 * Screen measurement in pixels and dp, notch detection, immersive fullscreen flags and two
 * XPopup-based popups. getScreenHeight and getScreenWidth use the default display's metrics,
 * getFullScreenHeight and the getRealScreen methods use the real size on API 17 and above, and the
 * resource getters read Resources metrics, so their results can differ on the same device.
 * getSafeHeightDp chains getFullScreenHeight, hasNotch, getStatusBarHeight and pxToDpRounded.
 * hasNotch tries vendor probes through reflection and system features before the platform cutout
 * API. showMessagePopup uses the shared ShuaApplication.isNotifyOpen flag so that only one message
 * popup shows at a time.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.ui.popup.AdvertDelayPopup;
import com.velvarix.leduobao.ui.popup.MessagePopup;

import java.lang.reflect.InvocationTargetException;

public class ScreenUtils {

    public static final int FT_NOTCH_FEATURE_ID = 0x00000020;
    public static final int IMMERSIVE_UI_FLAG = 8;

    /**
     * Without a WindowManager the new DisplayMetrics keeps its zero fields, so 0 is returned.
     */
    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth(Context activity) {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics.widthPixels;
    }

    /**
     * API 12 to 18 gets the raw IMMERSIVE_UI_FLAG value. API 19 and above get a stable full-screen
     * layout, a hidden navigation bar in immersive mode and a translucent navigation bar. API 11
     * and below are left unchanged.
     */
    public static void setFullscreen(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                activity.getWindow().getDecorView().setSystemUiVisibility(IMMERSIVE_UI_FLAG);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getHeightFromResources(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Truncates rather than rounds. 2340 px at density 3.0 gives 780. There is no null check on
     * the WindowManager here.
     */
    public static int getScreenHeightDp(Context activity) {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return (int) (displayMetrics.heightPixels / displayMetrics.density);
    }

    public static int getResourceHeight(Context applicationContext) {
        return applicationContext.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The added 0.5 is not truncated, so the result stays fractional: 1080 px at density 3.0 gives
     * 360.5.
     */
    public static float getScreenWidthDp(Context activity) {
        float density = activity.getResources().getDisplayMetrics().density;
        if (density <= 0.0f) {
            density = 1.0f;
        }
        return (activity.getResources().getDisplayMetrics().widthPixels / density) + 0.5f;
    }

    public static int getResourceWidth(Context applicationContext) {
        return applicationContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Returns 0 when the framework status_bar_height dimension cannot be found.
     */
    public static float getStatusBarHeight(Context context) {
        int identifier = context.getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return identifier > 0 ? context.getApplicationContext().getResources().getDimensionPixelSize(identifier) : 0;
    }

    /**
     * Any Throwable, including a missing class on non-Huawei devices, leads to false.
     */
    public static boolean hasHuaweiNotch(Context context) {
        try {
            Class<?> loadClass = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            return (Boolean) loadClass.getMethod("hasNotchInScreen").invoke(loadClass);
        } catch (Throwable th) {
        }
        return false;
    }

    public static boolean hasOppoNotch(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static boolean hasVivoNotch(Context context) {
        try {
            Class<?> loadClass = context.getClassLoader().loadClass("android.util.FtFeature");
            return (Boolean) loadClass.getMethod("isFeatureSupport", Integer.TYPE).invoke(loadClass, FT_NOTCH_FEATURE_ID);
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * A null root-insets object, as before the decor view is attached, makes invoke throw. That
     * exception is caught and reported as no cutout, so this is only reliable once the window is
     * attached.
     */
    public static boolean hasDisplayCutout(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        try {
            Class<?> cls = Class.forName("android.view.WindowInsets");
            Object invoke = cls.getMethod("getDisplayCutout").invoke(activity.getWindow().getDecorView().getRootWindowInsets());
            if (invoke == null) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns -1 without a WindowManager. On API 17 and above getRealSize includes system bars,
     * while older getSize leaves them out.
     */
    public static int getRealScreenHeight() {
        WindowManager windowManager = (WindowManager) ShuaApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return -1;
        }
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            windowManager.getDefaultDisplay().getRealSize(point);
        } else {
            windowManager.getDefaultDisplay().getSize(point);
        }
        return point.y;
    }

    public static int getRealScreenWidth() {
        WindowManager windowManager = (WindowManager) ShuaApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return -1;
        }
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            windowManager.getDefaultDisplay().getRealSize(point);
        } else {
            windowManager.getDefaultDisplay().getSize(point);
        }
        return point.x;
    }

    public static int getFullScreenHeight(Context context) {
        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            defaultDisplay.getRealMetrics(displayMetrics);
        } else {
            defaultDisplay.getMetrics(displayMetrics);
        }
        return displayMetrics.heightPixels;
    }

    /**
     * Full pixel height, minus the status bar when any notch check is true, passed through
     * pxToDpRounded. For example 2340 px, an 80 px bar and density 3.0 give (2260 / 3) + 0.5,
     * truncated to 753.
     */
    public static float getSafeHeightDp(Activity activity) {
        int fullScreenHeight = getFullScreenHeight(activity);
        if (hasNotch(activity)) {
            fullScreenHeight -= (int) getStatusBarHeight(activity);
            return pxToDpRounded(activity, fullScreenHeight);
        }
        return pxToDpRounded(activity, fullScreenHeight);
    }

    /**
     * Unlike pxToDpRounded, this does not guard density or round: 100 px at density 2.75 gives
     * about 36.36.
     */
    public static float pxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * The checks short-circuit in order, so the first true probe stops the rest, and the
     * reflective cutout check runs only when every vendor probe is false.
     */
    public static boolean hasNotch(Activity activity) {
        return getSystemPropertyInt("ro.miui.notch", activity) == 1 || hasHuaweiNotch(activity) || hasOppoNotch(activity) || hasVivoNotch(activity) || hasDisplayCutout(activity);
    }

    /**
     * Adding 0.5 before truncating rounds positive values half up: 100 px at density 3.0 gives
     * 33.83, truncated to 33. A non-positive density is treated as 1.
     */
    public static int pxToDpRounded(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        if (density <= 0.0f) {
            density = 1.0f;
        }
        return (int) ((px / density) + 0.5f);
    }

    // Reads an int system property via reflection; only attempted on MIUI.
    public static int getSystemPropertyInt(String key, Activity activity) {
        // Stays 0 when the device is not MIUI or reflection fails, which hasNotch treats as no
        // MIUI notch.
        int value = 0;
        if (isMiui()) {
            try {
                Class<?> loadClass = activity.getClassLoader().loadClass("android.os.SystemProperties");
                value = ((Integer) loadClass.getMethod("getInt", String.class, Integer.TYPE).invoke(loadClass, key, 0)).intValue();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public static boolean isMiui() {
        try {
            return Class.forName("miui.os.Build") != null;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Returns without showing anything while isNotifyOpen is true. The flag is set in onShow and
     * cleared in onDismiss, so it covers a popup that is already showing.
     */
    public static void showMessagePopup(Activity activity, String message) {
        if (ShuaApplication.isNotifyOpen) {
            return;
        }
        MessagePopup messagePopup = new MessagePopup(activity, message);
        new XPopup.Builder(activity).dismissOnTouchOutside(true).dismissOnBackPressed(true).setPopupCallback(new XPopupCallback() {
            @Override
            public void beforeShow() {
            }

            @Override
            public void onCreated() {
            }

            @Override
            public void onDismiss() {
                ShuaApplication.isNotifyOpen = false;
            }

            @Override
            public void onShow() {
                ShuaApplication.isNotifyOpen = true;
            }

            @Override
            public boolean onBackPressed() {
                return false;
            }
        }).asCustom(messagePopup).show();
    }

    public static void showAdvertDelayPopup(Context context, int delaySeconds) {
        new XPopup.Builder(context).dismissOnTouchOutside(true).dismissOnBackPressed(true).asCustom(new AdvertDelayPopup(context, delaySeconds)).show();
    }
}
