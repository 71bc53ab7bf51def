package com.velvarix.leduobao.utils;

/**
 * Tells a repeated tap from a new one: a tap less than MIN_INTERVAL_MS after the previous one
 * (anywhere that asks) is a fast double click.
 */
public class DoubleClickUtils {

    private static final long MIN_INTERVAL_MS = 1000;

    private static final DoubleClickUtils INSTANCE = new DoubleClickUtils();

    private long lastClickTime;

    public static DoubleClickUtils getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime >= 0 && now - lastClickTime < MIN_INTERVAL_MS;
        lastClickTime = now;
        return fast;
    }
}
