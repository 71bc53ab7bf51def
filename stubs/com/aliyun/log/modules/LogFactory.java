package com.aliyun.log.modules;

import android.content.Context;

import com.alivc.conan.log.AlivcLog;

/** Stand-in for the Aliyun short-video SDK's log factory: a new stand-in log (never null). */
public class LogFactory {
    public static AlivcLog create(Context context) {
        return new AlivcLog(context);
    }
}
