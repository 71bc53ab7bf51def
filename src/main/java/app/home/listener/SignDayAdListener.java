/*
 * Confirming the sign-in dialog requests a rewarded ad with permission, hosted by the fragment's
 * dialog host. When a reward result arrives, the sign-day data is reloaded. Closing the dialog,
 * video completion, video errors and ad clicks all do nothing.
 */
package app.home.listener;

import com.velvarix.leduobao.ui.home.SignDayFragment;

import ad.reward.RewardAdController;
import ad.reward.RewardAdListener;
import app.dialog.RewardDialogListener;

public class SignDayAdListener implements RewardDialogListener {

    public final SignDayFragment fragment;

    public SignDayAdListener(SignDayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        RewardAdController.getInstance().requestRewardWithPermission(
                SignDayFragment.getHostForDialog(fragment),
                "",
                "52",
                new RewardAdListener() {
                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onRewardResult(String msg, String code) {
                        // The reload runs for any reward result, whatever msg and code contain,
                        // and any exception it throws is swallowed.
                        try {
                            SignDayFragment.getSignViewModel(fragment).loadSignDay();
                        } catch (Exception ignored) {

                        }
                    }

                    @Override
                    public void onVideoError() {

                    }

                    @Override
                    public void onAdClick() {

                    }
                }
        );
    }

    @Override
    public void onClose() {

    }

}
