package com.aliyun.svideo.base.sts;

/** Stand-in for the Aliyun short-video base library's StsInfoService: holds the current STS token. */
public class StsInfoService {
    private static final StsInfoService INSTANCE = new StsInfoService();
    private StsTokenInfo stsTokenInfo;

    public static StsInfoService getInstance() {
        return INSTANCE;
    }

    public void setStsTokenInfo(StsTokenInfo info) {
        this.stsTokenInfo = info;
    }
}
