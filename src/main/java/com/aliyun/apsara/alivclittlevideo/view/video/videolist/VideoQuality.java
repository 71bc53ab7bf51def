/*
 * Gives each video use a quality code string, read through getValue.
 */
package com.aliyun.apsara.alivclittlevideo.view.video.videolist;

/**
 * 视频清晰度 FD, LD, OD(原画)
 */
public enum VideoQuality {
    DEFAULT("OD"),
    DOWNLOAD("LD"),
    PLAY("FD");


    VideoQuality(String value) {
        mValue = value;
    }
    /**
     * Public and not final, so callers can read or reassign it directly.
     */
    public String mValue;

    public String getValue(){
        return mValue;
    }
}
