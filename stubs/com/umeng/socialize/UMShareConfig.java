package com.umeng.socialize;

/** Stand-in for the Umeng share SDK's config: keeps the one flag the code sets. */
public class UMShareConfig {
    public boolean needAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
        return this;
    }
}
