/*
 * Holds the reward of one voice-read ad as plain mutable fields, filled by setters and read back
 * by getters; nothing checks or derives a value.
 */
package com.meltara.speech.voicereadsdk.bean;

/**
 * The reward of one voice-read ad: its name, count and a display text.
 */
public class AdReward {
    private String rewardName;
    /**
     * A float, so a fractional count such as 0.5 is kept as given.
     */
    private float rewardCount;
    private String rewardInfo;

    public void setRewardCount(float rewardCount) {
        this.rewardCount = rewardCount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public float getRewardCount() {
        return rewardCount;
    }

    public String getRewardInfo() {
        return rewardInfo;
    }

    public void setRewardInfo(String rewardInfo) {
        this.rewardInfo = rewardInfo;
    }
}
