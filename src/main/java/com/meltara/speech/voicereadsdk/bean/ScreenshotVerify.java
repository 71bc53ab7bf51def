package com.meltara.speech.voicereadsdk.bean;

/**
 * The result of a task screenshot check.
 */
public class ScreenshotVerify {
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
