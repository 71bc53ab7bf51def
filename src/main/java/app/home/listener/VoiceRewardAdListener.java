/*
 * Reports a rewarded ad's outcome to the voice fragment as a string flag: any reward result sends
 * true, and a video error sends false. Completion and clicks send nothing.
 */
package app.home.listener;

import com.velvarix.leduobao.ui.home.VoiceFragment;

import ad.reward.RewardAdListener;

public class VoiceRewardAdListener implements RewardAdListener {

    public final VoiceFragment.JsBridge voiceFragmentCallbacks;

    public VoiceRewardAdListener(VoiceFragment.JsBridge voiceFragmentCallbacks) {
        this.voiceFragmentCallbacks = voiceFragmentCallbacks;
    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onRewardResult(String msg, String code) {
        // msg and code are ignored, so any reward result counts as success.
        voiceFragmentCallbacks.voiceFragment.triggerRewardedAdvertResult("true");
    }

    @Override
    public void onVideoError() {
        voiceFragmentCallbacks.voiceFragment.triggerRewardedAdvertResult("false");
    }

    @Override
    public void onAdClick() {

    }

}
