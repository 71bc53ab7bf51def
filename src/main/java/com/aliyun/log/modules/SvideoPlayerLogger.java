/*
 * Sets up a log instance for the short-video player module, tagged with the given trace id and
 * writing under a per-trace folder in the app cache directory. If LogFactory.create yields null,
 * the constructor returns immediately, and no trace id, path, module name or listener is set.
 */
package com.aliyun.log.modules;

import android.content.Context;

import com.alivc.conan.log.AlivcLog;
import com.alivc.conan.log.AlivcLogListener;

import java.io.File;

public class SvideoPlayerLogger extends BaseLogger {

    public SvideoPlayerLogger(Context mContext, String traceId) {
        this.alivcLog = LogFactory.create(mContext);
        if (this.alivcLog == null) {
            return;
        }
        this.alivcLog.setTraceId(traceId);
        // Example: trace id "t1" gives the cache directory path followed by /svideo_player/t1,
        // keeping each trace's files apart.
        filePath = mContext.getCacheDir() + File.separator + "svideo_player" + File.separator + traceId;
        this.alivcLog.setFilePath(filePath);
        this.alivcLog.setSubModuleName("svideo_player");
        this.alivcLog.setSDKVersion("3.14.0");

        // The listener destroys the log instance it is given when uploading all files finishes or
        // when an error occurs; the other callbacks are left empty.
        this.alivcLog.setAlivcLogListener(new AlivcLogListener() {
            @Override
            public void onAlivcLogUploadLogFilesFinish(AlivcLog alivcLog) {
                alivcLog.destory();
            }

            @Override
            public void onAlivcLogUploadLogFileSuccess(AlivcLog alivcLog, String filName, String s) {
            }

            @Override
            public void onAlivcLogCreateLogFileSuccess(AlivcLog alivcLog, String fileName) {

            }

            @Override
            public void onLogErrorOccur(AlivcLog alivcLog, int i) {
                alivcLog.destory();
            }

            @Override
            public void onAlivcLogInitComplete(AlivcLog alivcLog) {

            }

            @Override
            public void onStsWillExpireSoon(AlivcLog alivcLog, long l) {

            }

            @Override
            public void onStsExpired(AlivcLog alivcLog) {

            }

        });
    }
}
