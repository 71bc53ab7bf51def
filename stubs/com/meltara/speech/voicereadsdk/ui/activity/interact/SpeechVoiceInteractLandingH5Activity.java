/*
 * Stand-in for the voice-read SDK's H5 landing page of an interact ad (not in the first commit): the
 * ad's page in a WebView sized by the server's page config (LandingLayoutRunnable), with the first
 * commit's landing WebView and chrome clients, and a download bar (LandingClickHandler). Its
 * over-page comes through LandingPageResultHandler. Back leaves the ad once the page has no history.
 */
package com.meltara.speech.voicereadsdk.ui.activity.interact;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.meltara.speech.interact.LandingActivity;
import com.meltara.speech.manager.AdManager;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.PageConfig;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import java.util.Collections;

import ad.interact.ui.LandingChromeClient;
import ad.interact.ui.LandingClickHandler;
import ad.interact.ui.LandingLayoutRunnable;
import ad.interact.ui.LandingPageResultHandler;
import ad.interact.ui.LandingWebViewClient;
import sdk.voice.core.callback.ApiCallback;
import sdk.voice.core.net.ApiClient;
import sdk.voice.core.request.OverPageLoader;
import sdk.voice.core.util.DensityUtil;
import sdk.voice.core.util.ExitHelper;
import speech.sdk.core.web.WebJsBridge;

/**
 * Stacks a WebView above a red download bar in a scroll view, then asks for the ad's page config
 * and over-page by its logId. The config is stored in pageConfig before LandingLayoutRunnable is
 * posted to the WebView. bindOverPage loads the over-page's ad URL and swaps in its app button
 * text when it has one. Back walks the page history, then exits through ExitHelper.
 */
public class SpeechVoiceInteractLandingH5Activity extends LandingActivity {

    public WebView webView;
    public AdManager downloadTask;
    public PageConfig pageConfig;
    public TextView downloadButton;

    public static void start(Activity activity, SingleAdDetailResult adDetail) {
        Intent intent = new Intent(activity, SpeechVoiceInteractLandingH5Activity.class);
        intent.putExtra("data", adDetail);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        downloadTask = AdManager.create(this, adDetail.adId, adDetail.logId, adDetail.packageName);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        webView = new WebView(this);
        WebJsBridge.setup(webView);
        webView.setWebViewClient(new LandingWebViewClient(this));
        webView.setWebChromeClient(new LandingChromeClient(this));
        column.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        downloadButton = new TextView(this);
        downloadButton.setText(adDetail.downloadTipsText);
        downloadButton.setTextColor(Color.WHITE);
        downloadButton.setBackgroundColor(Color.parseColor("#FFFF1717"));
        downloadButton.setGravity(Gravity.CENTER);
        int p = DensityUtil.dp2px(12);
        downloadButton.setPadding(p, p, p, p);
        downloadButton.setOnClickListener(new LandingClickHandler(this));
        column.addView(downloadButton);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(column);
        setContentView(scroll);

        ApiClient api = ApiClient.Holder.INSTANCE;
        api.adApi.getPageConfig(api.buildBody(Collections.singletonMap("logId", adDetail.logId)))
                .enqueue(new ApiCallback<PageConfig>() {
                    @Override
                    public void onSuccess(PageConfig config) {
                        pageConfig = config;
                        webView.post(new LandingLayoutRunnable(SpeechVoiceInteractLandingH5Activity.this));
                    }
                });
        new OverPageLoader().load(adDetail.logId, new LandingPageResultHandler(this));
    }

    @Override
    public void bindOverPage(OverPageResult result) {
        if (result.getAppButton() != null) {
            downloadButton.setText(result.getAppButton());
        }
        webView.loadUrl(result.getAdUrl());
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            ExitHelper.Holder.INSTANCE.exit();
        }
    }

    @Override
    public void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
