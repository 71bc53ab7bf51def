package com.bytedance.msdk.api.v2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GroMore mediation SDK entry point. initialize keeps the config and marks the
 * ad config as loaded; callbacks registered before that are told on the main thread. Preloading
 * has nothing to fetch.
 */
public class GMMediationAdSdk {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<GMSettingConfigCallback> pending = new ArrayList<>();
    private static GMAdConfig config;
    private static boolean configLoaded;

    public static void initialize(Context context, GMAdConfig adConfig) {
        config = adConfig;
        final List<GMSettingConfigCallback> callbacks;
        synchronized (pending) {
            configLoaded = true;
            callbacks = new ArrayList<>(pending);
            pending.clear();
        }
        for (GMSettingConfigCallback callback : callbacks) {
            MAIN.post(callback::configLoad);
        }
    }

    public static boolean configLoadSuccess() {
        return configLoaded;
    }

    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        synchronized (pending) {
            if (!configLoaded) {
                if (!pending.contains(callback)) {
                    pending.add(callback);
                }
                return;
            }
        }
        MAIN.post(callback::configLoad);
    }

    public static void preload(Activity activity, List<GMPreloadRequestInfo> requests, int parallelNum, int requestIntervalS) {
    }

    public static void initUnityForBanner(Activity activity) {
    }
}
