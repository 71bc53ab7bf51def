/*
 * Stand-in for the voice-read SDK's ad listener (its entrance package is not in the first commit): what
 * the SDK tells the app while it shows an ad, in this order: getRewardInfo (the app names the reward),
 * onRewardVerify (the server accepted the task), onVideoComplete / onAdVideoBarClick where the page
 * has a video or an ad bar, onAdClose when the user leaves; onAdError instead when it can't be shown.
 */
package com.meltara.speech.voicereadsdk.entrance;

import com.meltara.speech.voicereadsdk.bean.AdReward;

public interface VoiceAdListener {

    AdReward getRewardInfo(float listeningSeconds, AdReward rewardInfo, int adStep, boolean isValid);

    void onRewardVerify(String rewardId, float ecpm, int adStep, boolean isValid);

    void onVideoComplete();

    void onAdVideoBarClick();

    void onAdError(int code);

    void onAdClose();
}
