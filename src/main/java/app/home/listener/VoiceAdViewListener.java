/*
 * Routes a loaded ad or an ad failure back to the voice fragment's reward popup. Each is handled
 * after a 400 ms delay posted on the fragment's web view. A loaded view is shown in the popup, and
 * an error dismisses the popup.
 */
package app.home.listener;

import android.view.View;

import com.velvarix.leduobao.ui.home.VoiceFragment;

import ad.reward.AdViewListener;

public class VoiceAdViewListener implements AdViewListener {

    public final VoiceFragment.JsBridge voiceFragmentCallbacks;

    public VoiceAdViewListener(VoiceFragment.JsBridge voiceFragmentCallbacks) {
        this.voiceFragmentCallbacks = voiceFragmentCallbacks;
    }

    @Override
    public void onViewLoaded(View view) {
        voiceFragmentCallbacks.voiceFragment.webView.postDelayed(() -> {
            // The null check runs inside the delayed task, so a popup cleared during the 400 ms
            // wait is skipped.
            if (voiceFragmentCallbacks.voiceFragment.rewardPopupFragment != null) {
                voiceFragmentCallbacks.voiceFragment.rewardPopupFragment.showAdView(view);
            }
        }, 400L);
    }

    @Override
    public void onError() {
        voiceFragmentCallbacks.voiceFragment.webView.postDelayed(() -> {
            if (voiceFragmentCallbacks.voiceFragment.rewardPopupFragment != null) {
                voiceFragmentCallbacks.voiceFragment.dismissRewardPopup();
            }
        }, 400L);
    }

}
