package com.bytedance.applog;

import android.content.Context;

import applog.AppLogConfig;

/** Stand-in for the AppLog (Bytedance analytics) SDK: init keeps the config; nothing is sent. */
public class AppLog {
    private static AppLogConfig config;

    public static void init(Context context, AppLogConfig initConfig) {
        config = initConfig;
    }
}
