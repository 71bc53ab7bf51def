package com.aliyun.sys;

import android.content.Context;

/** Stand-in for the Aliyun short-video SDK core: registration and log level are kept, nothing else. */
public class AlivcSdkCore {
    public enum AlivcLogLevel {
        AlivcLogVerbose, AlivcLogDebug, AlivcLogInfo, AlivcLogWarn, AlivcLogError
    }

    private static Context context;
    private static AlivcLogLevel logLevel = AlivcLogLevel.AlivcLogInfo;

    public static void register(Context appContext) {
        context = appContext;
    }

    public static void setLogLevel(AlivcLogLevel level) {
        logLevel = level;
    }
}
