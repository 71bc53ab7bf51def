/*
 * Carries one boolean outcome, false unless something sets it.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

public class LiveCheckResult {
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
