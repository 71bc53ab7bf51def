/*
 * Holds an int open type and a read url, both getter-only.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

public class UploadReadStartResult {
    private int openType;
    private String readUrl;

    public int getOpenType() {
        return openType;
    }

    public String getReadUrl() {
        return readUrl;
    }
}
