/*
 * Stand-in for the read page's close click (the SDK's listener is not in the first commit): once the
 * reward is verified it leaves the ad; before that it keeps the user with the retention tip, whose
 * leave button leaves the ad.
 */
package sdk.voice.core.listener;

import android.view.View;

import com.meltara.speech.voicereadsdk.bean.resp.AdvertRead;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceReadPaperLandingActivity;

import sdk.voice.core.dialog.RewardTipDialog;
import sdk.voice.core.util.ExitHelper;
import sdk.voice.core.util.HighlightUtil;
import speech.sdk.core.report.EventReporter;

public class CloseClickListener implements View.OnClickListener {

    public final SpeechVoiceReadPaperLandingActivity activity;

    public CloseClickListener(SpeechVoiceReadPaperLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EventReporter.report("read_paper_close_click");
        AdvertRead advertRead = activity.adDetail.advertRead;
        if (activity.isRewardVerified || advertRead == null || advertRead.getRetentionTip() == null) {
            ExitHelper.Holder.INSTANCE.exit();
            return;
        }
        RewardTipDialog dialog = new RewardTipDialog(activity);
        dialog.tipText.setText(HighlightUtil.highlight(advertRead.getRetentionTip(),
                advertRead.getRetentionTipHighlights(), "#FFFF1717", (int) dialog.tipText.getTextSize()));
        if (advertRead.getRetentionButton() != null) {
            dialog.continueButton.setText(advertRead.getRetentionButton());
        }
        dialog.exitListener = () -> ExitHelper.Holder.INSTANCE.exit();
        activity.pendingDialog = dialog;
        dialog.show();
    }
}
