/*
 * Describes what the app asks the voice-read SDK to load. It is built through the nested Builder,
 * whose methods store one value each and return the builder for chaining. build() copies those
 * values into a new AdSlot, which then exposes them only through getters.
 */
package com.meltara.speech.voicereadsdk.bean;

/**
 * What the app asks the voice-read SDK to load: its resource id and the user it is for.
 */
public class AdSlot {
    private String resourceId;
    private String userId;
    private String nickname;

    /**
     * Copies the builder's values at this moment, so later builder calls don't change this slot;
     * any value never set stays null.
     */
    public AdSlot(Builder builder) {
        this.resourceId = builder.resourceId;
        this.userId = builder.userId;
        this.nickname = builder.nickname;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public static class Builder {
        private String resourceId;
        private String userId;
        private String nickname;

        public Builder resourceId(String resourceId) {
            this.resourceId = resourceId;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
