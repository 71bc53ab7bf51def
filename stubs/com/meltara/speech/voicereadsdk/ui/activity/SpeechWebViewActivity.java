/*
 * Stand-in for the voice-read SDK's web page (not in the first commit): loads a URL (an ad's read
 * article) in an in-app WebView (full screen when asked); back goes through the page history first.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.meltara.speech.base.BaseActivity2;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import speech.sdk.core.web.WebJsBridge;

/**
 * Loads the url extra in a bridged WebView, full screen when asked and titled by a non-empty title
 * extra; back walks the page history before closing the page.
 */
public class SpeechWebViewActivity extends BaseActivity2 {

    public WebView webView;

    public static void start(Activity activity, String url, SingleAdDetailResult adDetail, String title, boolean fullScreen) {
        Intent intent = new Intent(activity, SpeechWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("data", adDetail);
        intent.putExtra("title", title);
        intent.putExtra("fullScreen", fullScreen);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("fullScreen", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        webView = new WebView(this);
        WebJsBridge.setup(webView);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String title = getIntent().getStringExtra("title");
        if (title != null && !title.isEmpty()) {
            setTitle(title);
        }
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
