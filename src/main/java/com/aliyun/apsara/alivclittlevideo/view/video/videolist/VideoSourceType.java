/*
 * Lists the kinds of video source an item reports through getSourceType.
 */
package com.aliyun.apsara.alivclittlevideo.view.video.videolist;

public enum VideoSourceType {
    //点播URL源
    TYPE_URL,
    //点播STS源
    TYPE_STS,
    //直播源
    TYPE_LIVE,
    TYPE_ERROR_NOT_SHOW
}
