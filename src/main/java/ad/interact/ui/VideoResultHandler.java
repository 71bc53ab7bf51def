/*
 * Receives the over-page result for the video activity: on failure it only refreshes the end
 * state; on success it stores the result, fills missing download URL and app info, then calls
 * onOverPageLoaded.
 */
package ad.interact.ui;

import android.text.TextUtils;

import com.meltara.speech.error.ApiException;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.ui.activity.interact.VideoInteractActivity;

import sdk.voice.core.callback.ApiCallback;

public class VideoResultHandler extends ApiCallback {

	public final VideoInteractActivity activity;

	@Override
	public void onError(ApiException errorInfo) {
		this.activity.refreshEndState();
	}

	@Override
	public void onSuccess(Object data) {
		OverPageResult result = (OverPageResult) data;
		// Assigned before onOverPageLoaded so that method can read it; ad detail values already
		// set are not replaced.
		this.activity.overPageResult = result;
		if (TextUtils.isEmpty(this.activity.adDetail.downloadUrl)) {
			this.activity.adDetail.downloadUrl = result.getDownloadUrl();
		}
		if (this.activity.adDetail.advertAppInfo == null) {
			this.activity.adDetail.advertAppInfo = result.getAdvertAppInfo();
		}
		this.activity.onOverPageLoaded();
	}

	public VideoResultHandler(VideoInteractActivity videoInteractActivity) {
		this.activity = videoInteractActivity;
	}
}
