package com.aliyun.svideo.base.utils;

import android.os.SystemClock;

/** Stand-in for the Aliyun short-video base library's FastClickUtil: true for a click within 500 ms of the last. */
public class FastClickUtil {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime != 0 && now >= lastClickTime && now - lastClickTime < MIN_INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
