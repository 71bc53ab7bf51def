package ad.interact.ui;

import android.text.TextUtils;

import com.meltara.speech.error.ErrorInfo;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.ui.activity.interact.VideoInteractActivity;

import voice.sdk.core.callback.BaseCallback;

/**
 * Receives the over page result for the video interact activity.
 */
public class VideoResultHandler extends BaseCallback {

	public final VideoInteractActivity activity;

	@Override
	public void onError(ErrorInfo errorInfo) {
		// On failure the end state is still refreshed, so the end UI updates without over page
		// data.
		this.activity.refreshEndState();
	}

	@Override
	public void onSuccess(Object data) {
		OverPageResult result = (OverPageResult) data;
		this.activity.overPageResult = result;
		// Only empty fields are filled, so values already on adDetail win.
		if (TextUtils.isEmpty(this.activity.adDetail.downloadUrl)) {
			this.activity.adDetail.downloadUrl = result.getDownloadUrl();
		}
		if (this.activity.adDetail.advertAppInfo == null) {
			this.activity.adDetail.advertAppInfo = result.getAdvertAppInfo();
		}
		// This runs last, after the result and the merged fields are in place.
		this.activity.onOverPageLoaded();
	}

	public VideoResultHandler(VideoInteractActivity videoInteractActivity) {
		this.activity = videoInteractActivity;
	}
}
