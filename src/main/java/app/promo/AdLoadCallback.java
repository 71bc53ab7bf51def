/*
 * Receives the voice ad SDK's load result and hands it to VoiceRewardManager's server report step.
 * A successful load reports event 0 and chains into RewardReportCallback, which may go on to show
 * the ad.
 */
package app.promo;

import android.app.Activity;

import com.meltara.speech.voicereadsdk.entrance.VoiceAdLoadListener;

public class AdLoadCallback implements VoiceAdLoadListener {

    public final Activity activity;
    public final VoiceRewardManager voiceRewardManager;

    public AdLoadCallback(VoiceRewardManager voiceRewardManager, Activity activity) {
        this.voiceRewardManager = voiceRewardManager;
        this.activity = activity;
    }

    @Override
    public void onAdLoadSuccess(float ecpm, int saySuccessMaxNum, int surplusSaySuccessNum) {
        VoiceRewardManager.reportAd(this.voiceRewardManager, VoiceRewardManager.getSlotId(this.voiceRewardManager), 0, "", ecpm, 0, "", new RewardReportCallback(this));
    }

    @Override
    public void onAdLoadError(int errCode, String errMsg) {
        // Event 3 carries the SDK error code and message. No callback follows it, so the loading
        // popup has to be hidden here.
        VoiceRewardManager.reportAd(this.voiceRewardManager, VoiceRewardManager.getSlotId(this.voiceRewardManager), 3, "", 0.0f, errCode, errMsg, null);
        VoiceRewardManager.hideLoadingOf(this.voiceRewardManager);
    }
}
