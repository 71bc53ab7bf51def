/*
 * Handles the live-check reply sent after a video ends: when the server's result is true and a
 * VoiceAdListener is registered globally, it reports a reward verification with the ad's open log
 * id and icpmOne.
 */
package ad.interact.ui;

import com.meltara.speech.voicereadsdk.bean.resp.LiveCheckResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdListener;
import com.meltara.speech.voicereadsdk.ui.activity.interact.VideoInteractActivity;

import sdk.voice.core.callback.ApiCallback;
import sdk.voice.core.manager.AdSdkManager;

public class VideoCheckCallback extends ApiCallback {

	public final VideoInteractActivity activity;

	@Override
	public void onSuccess(Object data) {
		LiveCheckResult liveCheckResult = (LiveCheckResult) data;
		// A false result or no registered listener ends here silently; no error handler is defined
		// in this class.
		if (liveCheckResult.isResult() && AdSdkManager.Holder.INSTANCE.voiceAdListener != null) {
			VoiceAdListener voiceAdListener = AdSdkManager.Holder.INSTANCE.voiceAdListener;
			SingleAdDetailResult singleAdDetailResult = this.activity.adDetail;
			voiceAdListener.onRewardVerify(singleAdDetailResult.openLogId, singleAdDetailResult.icpmOne, 1, false);
		}
	}

	public VideoCheckCallback(VideoInteractActivity videoInteractActivity) {
		this.activity = videoInteractActivity;
	}
}
