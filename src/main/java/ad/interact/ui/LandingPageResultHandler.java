/*
 * On a successful over-page fetch, fills gaps in the landing activity's ad detail from the result,
 * stores the result, then binds it to the page.
 */
package ad.interact.ui;

import android.text.TextUtils;

import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.interact.LandingActivity;

import sdk.voice.core.callback.ApiCallback;

public class LandingPageResultHandler extends ApiCallback {

	public final LandingActivity activity;

	@Override
	public void onSuccess(Object data) {
		OverPageResult result = (OverPageResult) data;
		// Existing ad detail values win; only an empty download URL or null app info takes the
		// result's.
		if (TextUtils.isEmpty(this.activity.adDetail.downloadUrl)) {
			LandingActivity landingActivity = this.activity;
			landingActivity.adDetail.downloadUrl = result.getDownloadUrl();
		}
		if (this.activity.adDetail.advertAppInfo == null) {
			LandingActivity landingActivity = this.activity;
			landingActivity.adDetail.advertAppInfo = result.getAdvertAppInfo();
		}
		// Stored first so code reached from bindOverPage can read overPageResult.
		this.activity.overPageResult = result;
		this.activity.bindOverPage(result);
	}

	public LandingPageResultHandler(LandingActivity landingActivity) {
		this.activity = landingActivity;
	}
}
