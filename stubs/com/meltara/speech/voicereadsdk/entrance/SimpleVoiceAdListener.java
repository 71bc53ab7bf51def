/*
 * Stand-in for the voice-read SDK's listener adapter (not in the first commit): every callback does
 * nothing, and the reward is left as the SDK proposes it.
 */
package com.meltara.speech.voicereadsdk.entrance;

import com.meltara.speech.voicereadsdk.bean.AdReward;

public class SimpleVoiceAdListener implements VoiceAdListener {

    @Override
    public AdReward getRewardInfo(float listeningSeconds, AdReward rewardInfo, int adStep, boolean isValid) {
        return rewardInfo;
    }

    @Override
    public void onRewardVerify(String rewardId, float ecpm, int adStep, boolean isValid) {
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onAdVideoBarClick() {
    }

    @Override
    public void onAdError(int code) {
    }

    @Override
    public void onAdClose() {
    }
}
