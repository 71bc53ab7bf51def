/*
 * Keeps one shared STS token and passes refresh requests to the requester set by init. The
 * requester, not this class, stores a fresh token through setStsTokenInfo. Without init, a refresh
 * does nothing except fail the listener, if one was given.
 */
package com.aliyun.apsara.alivclittlevideo.sts;

import com.aliyun.svideo.base.sts.StsTokenInfo;

/**
 * sts信息管理：保存当前的sts凭证，向应用设置的请求方（init）获取或刷新凭证
 */
public class StsInfoManager {

    private static final StsInfoManager INSTANCE = new StsInfoManager();

    private StsRequest stsRequest;
    private StsTokenInfo stsTokenInfo;

    public static StsInfoManager getInstance() {
        return INSTANCE;
    }

    /**
     * 设置获取sts的方式，由应用向自己的服务端请求
     */
    public void init(StsRequest request) {
        this.stsRequest = request;
    }

    /**
     * 获取sts凭证；结果由请求方通过setStsTokenInfo存下
     */
    public void getStsToken() {
        refreshStsToken(null);
    }

    /**
     * 刷新sts凭证，结果回调给listener（可为null）
     */
    public void refreshStsToken(OnStsResultListener listener) {
        if (stsRequest != null) {
            stsRequest.request(listener);
        } else if (listener != null) {
            listener.onFail();
        }
    }

    /**
     * 开始刷新并返回当前持有的凭证（刷新的结果在回来后替换它）
     */
    public StsTokenInfo refreshStsToken() {
        // Returns the token held right now, which may be null or the old one, because the request
        // started above can finish later.
        refreshStsToken(null);
        return stsTokenInfo;
    }

    public void setStsTokenInfo(StsTokenInfo stsTokenInfo) {
        this.stsTokenInfo = stsTokenInfo;
    }

    /**
     * 向服务端请求sts，结果交给listener
     */
    public interface StsRequest {
        void request(OnStsResultListener listener);
    }
}
