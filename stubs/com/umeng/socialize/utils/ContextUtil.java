package com.umeng.socialize.utils;

import com.blankj.utilcode.util.Utils;

/** Stand-in for the Umeng share SDK's ContextUtil: the app's package name. */
public class ContextUtil {
    public static String getPackageName() {
        return Utils.getApp().getPackageName();
    }
}
