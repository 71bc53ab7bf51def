package com.aliyun.svideo.common.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

/** Stand-in for the Aliyun short-video common library's NotchScreenUtil: whether the screen has a cut-out. */
public class NotchScreenUtil {
    public static boolean checkNotchScreen(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
