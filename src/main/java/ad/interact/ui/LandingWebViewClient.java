/*
 * Handles the landing WebView's errors, link loading and page finish: it adds a Referer to web
 * links when the ad has one, hands non-web links to other apps, and sets landing mode on each
 * loaded page.
 */
package ad.interact.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.ui.activity.interact.SpeechVoiceInteractLandingH5Activity;

import java.util.HashMap;
import java.util.Map;

import speech.sdk.core.web.WebJsBridge;

public class LandingWebViewClient extends WebViewClient {

	public final SpeechVoiceInteractLandingH5Activity activity;

	@Override
	public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
		super.onReceivedError(webView, request, error);
		// 背景设置为白色
		webView.setBackgroundColor(Color.WHITE);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Cancelling aborts the load that hit the certificate error instead of continuing it.
		handler.cancel();
		view.getSettings().setJavaScriptEnabled(true);
		super.onReceivedSslError(view,handler,error);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (URLUtil.isNetworkUrl(url)) {
			SingleAdDetailResult result = activity.adDetail;
			// Without a stored payment referer, returning false lets WebView load the URL itself
			// with no extra header.
			if (result != null && !TextUtils.isEmpty(result.tenpayReferer)){
				Map<String, String> extraHeaders = new HashMap<>();
				String referer;
				// URLs on the payment host get the ad's stored referer; any other link is sent
				// with the page currently shown as its referer.
				if (url.contains("https://wx.tenpay.com")) {
					referer = activity.adDetail.tenpayReferer;
				} else {
					referer = activity.webView.getUrl();
				}
				extraHeaders.put("Referer", referer);
				view.loadUrl(url, extraHeaders);
				return true;
			}
			return false;
		} else {
			// 不是网址的地方，跳转其他
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// When no installed app handles the scheme, the link is dropped; either way true keeps
			// WebView from trying to load it.
			if (intent.resolveActivity(activity.getPackageManager()) != null) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			}
			return true;
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Runs on every finished page load, so the landing-mode call repeats after each
		// navigation.
		super.onPageFinished(view, url);
		// 进入落地页模式
		WebJsBridge.callJs(view, "toggleLandingMode", null);
		// 下载已暂停时通知页面
		if (activity.downloadTask.isPaused()) {
			WebJsBridge.callJs(view, "download_pause", null);
		}
	}

	public LandingWebViewClient(SpeechVoiceInteractLandingH5Activity activity) {
		this.activity = activity;
	}
}
