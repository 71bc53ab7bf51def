package ad.interact.ui;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meltara.speech.voicereadsdk.ui.activity.interact.SpeechVoiceInteractLandingH5Activity;

/**
 * Handles permission requests and alerts coming from the landing page.
 */
public class LandingChromeClient extends WebChromeClient {

	public LandingChromeClient(SpeechVoiceInteractLandingH5Activity activity) {
	}

	@Override
	public void onPermissionRequest(PermissionRequest request) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			String[] resources = request.getResources();
			// Only audio capture is granted, and only that one resource, even when the request
			// lists others.
			for (String resource : resources) {
				if (TextUtils.equals(resource, PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
					request.grant(new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE});
					return;
				}
			}
		}
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		// 移除系统弹窗
		result.confirm();
		// Returning true tells the WebView that the alert was handled.
		return true;
	}
}
