/*
 * Fills gaps in the interact activity's ad detail from a fetched over-page result, stores it, and
 * loads the button background image.
 */
package ad.interact.ui;

import android.text.TextUtils;

import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.interact.InteractActivity;

import sdk.voice.core.callback.ApiCallback;
import sdk.voice.core.util.ImageLoaderHolder;

public class OverPageResultHandler extends ApiCallback {

	public final InteractActivity activity;

	@Override
	public void onSuccess(Object data) {
		OverPageResult result = (OverPageResult) data;
		// Existing values are kept; only an empty download URL or null app info is filled.
		if (TextUtils.isEmpty(this.activity.adDetail.downloadUrl)) {
			InteractActivity interactActivity = this.activity;
			interactActivity.adDetail.downloadUrl = result.getDownloadUrl();
		}
		if (this.activity.adDetail.advertAppInfo == null) {
			InteractActivity interactActivity = this.activity;
			interactActivity.adDetail.advertAppInfo = result.getAdvertAppInfo();
		}
		this.activity.overPageResult = result;
		// No image load once the activity is finishing or destroyed, or without a background
		// image; overPageResult is already stored by then.
		if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
			if (result.getButtonStyleConfig() != null && !TextUtils.isEmpty(result.getButtonStyleConfig().getBackgroundImage())) {
				String backgroundImage = result.getButtonStyleConfig().getBackgroundImage();
				ImageLoaderHolder.getInstance().loadImage(this.activity, backgroundImage);
			}
		}
	}

	public OverPageResultHandler(InteractActivity interactActivity) {
		this.activity = interactActivity;
	}
}
