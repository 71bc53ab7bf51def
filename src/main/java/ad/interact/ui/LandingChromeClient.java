/*
 * WebChromeClient for the landing page: it grants microphone access only to pages on the ad's own
 * scheme and host, read from the activity's overPageResult, and answers JavaScript alerts without
 * showing a dialog.
 */
package ad.interact.ui;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.ui.activity.interact.SpeechVoiceInteractLandingH5Activity;

public class LandingChromeClient extends WebChromeClient {

	public final SpeechVoiceInteractLandingH5Activity activity;

	public LandingChromeClient(SpeechVoiceInteractLandingH5Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onPermissionRequest(PermissionRequest request) {
		// PermissionRequest exists only from API 21, so older devices skip the loop.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			String[] resources = request.getResources();
			// Only audio capture is granted, and only that one resource, even when the request
			// lists others; only the ad's own page (the over-page's adUrl) gets it.
			for (String resource : resources) {
				if (TextUtils.equals(resource, PermissionRequest.RESOURCE_AUDIO_CAPTURE)
						&& isAdPage(request.getOrigin())) {
					request.grant(new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE});
					return;
				}
			}
		}
	}

	/**
	 * Compares only the scheme, exactly, and the host, ignoring case; path, query and port are not
	 * checked, so any page on the ad's host matches. Returns false while the over-page result or
	 * its adUrl is not yet set.
	 */
	private boolean isAdPage(Uri origin) {
		OverPageResult result = activity.overPageResult;
		if (origin == null || result == null || TextUtils.isEmpty(result.getAdUrl())) {
			return false;
		}
		Uri adPage = Uri.parse(result.getAdUrl());
		return TextUtils.equals(origin.getScheme(), adPage.getScheme()) && origin.getHost() != null
				&& origin.getHost().equalsIgnoreCase(adPage.getHost());
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		// 移除系统弹窗
		result.confirm();
		return true;
	}
}
