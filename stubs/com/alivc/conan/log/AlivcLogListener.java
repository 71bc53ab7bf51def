package com.alivc.conan.log;

/** Stand-in for the AlivcConan log library's listener. */
public interface AlivcLogListener {
    void onAlivcLogUploadLogFilesFinish(AlivcLog alivcLog);

    void onAlivcLogUploadLogFileSuccess(AlivcLog alivcLog, String fileName, String url);

    void onAlivcLogCreateLogFileSuccess(AlivcLog alivcLog, String fileName);

    void onLogErrorOccur(AlivcLog alivcLog, int code);

    void onAlivcLogInitComplete(AlivcLog alivcLog);

    void onStsWillExpireSoon(AlivcLog alivcLog, long expireTime);

    void onStsExpired(AlivcLog alivcLog);
}
