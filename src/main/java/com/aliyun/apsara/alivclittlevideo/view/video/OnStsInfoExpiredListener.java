package com.aliyun.apsara.alivclittlevideo.view.video;

import com.aliyun.svideo.base.sts.StsTokenInfo;

/**
 * 播放时sts过期的回调
 */
public interface OnStsInfoExpiredListener {

    /**
     * sts已过期，异步刷新
     */
    void onTimeExpired();

    /**
     * 刷新sts并返回新的凭证
     */
    StsTokenInfo refreshSts();
}
