/*
 * Gets the result of one STS request; StsInfoManager itself calls onFail when no requester has
 * been set.
 */
package com.aliyun.apsara.alivclittlevideo.sts;

import com.aliyun.svideo.base.sts.StsTokenInfo;

/**
 * sts请求结果的回调
 */
public interface OnStsResultListener {

    void onSuccess(StsTokenInfo tokenInfo);

    void onFail();
}
