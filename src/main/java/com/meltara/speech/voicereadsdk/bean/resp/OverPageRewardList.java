/*
 * Carries one message string from a reward-list answer; null when unset.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

public class OverPageRewardList {
    private String message;

    public String getMessage() {
        return message;
    }
}
