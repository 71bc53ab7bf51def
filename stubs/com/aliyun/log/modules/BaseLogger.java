package com.aliyun.log.modules;

import com.alivc.conan.log.AlivcLog;

/** Stand-in for the Aliyun short-video SDK's logger base: the module's log and its folder. */
public abstract class BaseLogger {
    protected AlivcLog alivcLog;
    protected String filePath;
}
