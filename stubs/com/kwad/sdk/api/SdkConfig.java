package com.kwad.sdk.api;

/** Stand-in for the Kuaishou ad SDK's init config: the values are kept. */
public class SdkConfig {
    public String appId;
    public String appName;
    public String nightThemeStyleAssetsFileName;
    public boolean showNotification;
    public boolean debug;

    public static class Builder {
        private final SdkConfig config = new SdkConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder nightThemeStyleAssetsFileName(String name) {
            config.nightThemeStyleAssetsFileName = name;
            return this;
        }

        public Builder showNotification(boolean show) {
            config.showNotification = show;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public SdkConfig build() {
            return config;
        }
    }
}
