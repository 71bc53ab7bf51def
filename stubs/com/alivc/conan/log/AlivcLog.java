package com.alivc.conan.log;

import android.content.Context;

/**
 * Stand-in for the AlivcConan log library's log: it keeps its trace id, folder, module name and
 * SDK version; nothing is written or uploaded, so the listener is never called.
 */
public class AlivcLog {
    public String traceId;
    public String filePath;
    public String subModuleName;
    public String sdkVersion;
    public AlivcLogListener listener;
    public boolean destroyed;

    public AlivcLog(Context context) {
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setSubModuleName(String subModuleName) {
        this.subModuleName = subModuleName;
    }

    public void setSDKVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setAlivcLogListener(AlivcLogListener listener) {
        this.listener = listener;
    }

    public void destory() {
        destroyed = true;
        listener = null;
    }
}
