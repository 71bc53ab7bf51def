package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle (CSJ) SDK's init config: the values are kept. */
public class TTAdConfig {
    public String appId;
    public String appName;
    public boolean debug;
    public int[] directDownloadNetworkType = new int[0];

    public void setDirectDownloadNetworkType(int... types) {
        directDownloadNetworkType = types;
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        /**
         * useTextureView, titleBarTheme, both allow flags, supportMultiProcess and
         * needClearTaskReset are dropped here; the SDK's builder sets them on the config.
         */
        public Builder useTextureView(boolean use) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            config.directDownloadNetworkType = types;
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public Builder needClearTaskReset(String... activities) {
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
