/*
 * Describes one playable video item: its source kind, its URL or STS source, an identifier, a type
 * code and a first-frame string.
 */
package com.aliyun.apsara.alivclittlevideo.view.video.videolist;

import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;

public interface IVideoSourceModel {
    VideoSourceType getSourceType();

    UrlSource getUrlSource();

    VidSts getVidStsSource();

    String getUUID();
    int getType();

    String getFirstFrame();
}
