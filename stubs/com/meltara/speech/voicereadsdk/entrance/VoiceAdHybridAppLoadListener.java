/*
 * Stand-in for the voice-read SDK's load listener of hybrid apps (not in the first commit): like
 * VoiceAdLoadListener, with both icpm prices.
 */
package com.meltara.speech.voicereadsdk.entrance;

public interface VoiceAdHybridAppLoadListener {

    void onAdLoadSuccess(float ecpm, float icpmOne, float icpmTwo, int saySuccessMaxNum, int surplusSaySuccessNum);

    void onAdLoadError(int errCode, String errMsg);
}
