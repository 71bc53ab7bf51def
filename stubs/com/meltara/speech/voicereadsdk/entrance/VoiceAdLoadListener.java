/*
 * Stand-in for the voice-read SDK's load listener (not in the first commit): the ad's ecpm and the
 * user's reward count and remaining rewards, or an error code and message.
 */
package com.meltara.speech.voicereadsdk.entrance;

public interface VoiceAdLoadListener {

    void onAdLoadSuccess(float ecpm, int saySuccessMaxNum, int surplusSaySuccessNum);

    void onAdLoadError(int errCode, String errMsg);
}
