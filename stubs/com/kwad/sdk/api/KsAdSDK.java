package com.kwad.sdk.api;

import android.content.Context;

/** Stand-in for the Kuaishou ad SDK entry point: init keeps the config; the load manager serves stand-in ads. */
public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();
    private static SdkConfig config;

    public static void init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
