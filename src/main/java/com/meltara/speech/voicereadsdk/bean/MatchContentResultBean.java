package com.meltara.speech.voicereadsdk.bean;

/**
 * Whether the read-aloud content matched.
 */
public class MatchContentResultBean {
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
