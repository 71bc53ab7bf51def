package com.meltara.speech.voicereadsdk.bean.resp;

/**
 * The voice-read login answer: how many read rewards the user may still earn.
 */
public class LoginResult {
    private int saySuccessMaxNum;
    private int surplusSaySuccessNum;

    public int getSaySuccessMaxNum() {
        return saySuccessMaxNum;
    }

    public int getSurplusSaySuccessNum() {
        return surplusSaySuccessNum;
    }
}
