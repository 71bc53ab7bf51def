/*
 * Holds the settings given to the voice-read SDK at init. The nested Builder's chained methods
 * collect the app id, secret and debug switch, and build() copies them into a new VoiceConfig.
 */
package com.meltara.speech.voicereadsdk.bean;

/**
 * The voice-read SDK settings given at init: the app credentials and the debug switch.
 */
public class VoiceConfig {
    private String appId;
    private String appSecret;
    private boolean debug;

    /**
     * Copies the builder's values; strings never set stay null and debug stays false. Of the
     * three, only appId has a getter here.
     */
    public VoiceConfig(Builder builder) {
        this.appId = builder.appId;
        this.appSecret = builder.appSecret;
        this.debug = builder.debug;
    }

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private String appId;
        private String appSecret;
        private boolean debug;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public VoiceConfig build() {
            return new VoiceConfig(this);
        }
    }
}
