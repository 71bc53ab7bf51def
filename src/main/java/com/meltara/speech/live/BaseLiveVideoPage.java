/*
 * Base class for live-video ad pages that show an advertiser icon, name, description and a
 * download button, and that track download progress as an AdManager listener. setAdData creates
 * the manager and registers this page, and onDetachedFromWindow unregisters it. bindViews finds
 * the shared views, bindListeners sends download-button clicks to prepareVideo, and fillAdInfo
 * fills the views from the page result. prepareVideo starts the download or landing action and,
 * for two ad types, sends an app-download-click log.
 */
package com.meltara.speech.live;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meltara.speech.manager.AdManager;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.component.media.video.IVideoPlayer;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdListener;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceLiveVideoV2Activity;

import sdk.voice.core.callback.ApiCallback;
import sdk.voice.core.manager.AdSdkManager;
import sdk.voice.core.util.ImageLoaderHolder;
import sdk.voice.core.util.PlaybackTicker;
import speech.sdk.core.config.AdTypeConfig;
import speech.sdk.core.report.EventReporter;
import speech.sdk.core.report.LogReportApiRegistry;
import speech.sdk.core.util.ClickCallback;
import speech.sdk.core.util.H5PageHelper;
import speech.sdk.core.widget.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseLiveVideoPage extends LiveVideoView implements AdManager.Listener {

    /**
     * Null until setAdData runs. Until then prepareVideo does nothing and onDetachedFromWindow
     * skips unregistering.
     */
    public AdManager adManager;

    public ImageView adIcon;
    public TextView adNameView, adDescView;

    public TextView downloadButton;

    public BaseLiveVideoPage(@NonNull SpeechVoiceLiveVideoV2Activity activity,
                             IVideoPlayer videoPlayer,
                             PlaybackTicker callback) {
        super(activity, videoPlayer, callback);
    }

    @Override
    public void setAdData(SingleAdDetailResult adDetail, OverPageResult overPageResult) {
        super.setAdData(adDetail, overPageResult);

        adManager = AdManager.create(activity, adDetail.adId, adDetail.logId, adDetail.packageName);
        // Registering this page routes progress and reset callbacks from the manager to onProgress
        // and resetDownloadButton.
        adManager.addListener(this);
    }

    @Override
    public void bindViews() {
        super.bindViews();

        adIcon = findViewById(R.id.xlx_voice_iv_ad_icon);
        adNameView = findViewById(R.id.xlx_voice_tv_ad_name);
        adDescView = findViewById(R.id.xlx_voice_tv_ad_desc);
        downloadButton = findViewById(R.id.xlx_voice_tv_download);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        downloadButton.setOnClickListener(new ClickCallback() {
            @Override
            public void onClick(View v) {
                prepareVideo();
            }
        });
    }

    @Override
    public void fillAdInfo(OverPageResult overPageResult) {
        super.fillAdInfo(overPageResult);

        String advertType = adDetail.advertType;
        // Form-entry ad types show the sponsor logo and ad name. All other types show the app icon
        // and app name.
        if (AdTypeConfig.FORM_ENTRY_TYPES.contains(advertType)) {
            ImageLoaderHolder.getInstance().loadImage(activity, overPageResult.getSponsorLogo(), adIcon);
            adNameView.setText(overPageResult.getAdName());
        } else {
            ImageLoaderHolder.getInstance().loadImage(activity, overPageResult.getAppIcon(), adIcon);
            adNameView.setText(overPageResult.getAppName());
        }
        adDescView.setText(overPageResult.getAdIntroduce());
        downloadButton.setText(overPageResult.getAppButton());
    }

    public void prepareVideo() {
        if (adManager == null) {
            return;
        }

        String advertType = adDetail.advertType;
        // Form-entry types notify the SDK-wide voice ad listener when one is set, start through
        // H5PageHelper with the context, and report the click with the page parameters. Other
        // types use the activity overload, passing the flags false and true and the event name
        // "landing_download_click".
        if (AdTypeConfig.FORM_ENTRY_TYPES.contains(advertType)) {
            VoiceAdListener adListener = AdSdkManager.Holder.INSTANCE.voiceAdListener;
            if (adListener != null) {
                adListener.onAdVideoBarClick();
            }
            H5PageHelper.startDownload(getContext(), adManager, overPageResult, adDetail);
            EventReporter.report("interact_video_introduce_download_click", getReportPrivateParams());
        } else {
            H5PageHelper.startDownload(activity, adManager, overPageResult, adDetail, false, true, "landing_download_click");
        }

        // Only for ad types "11" and "7", and only while the app is neither downloading nor
        // installed. It sends a log event whose body holds logId and nickname, queued
        // asynchronously with a plain ApiCallback.
        if ((TextUtils.equals(adDetail.advertType, "11") || TextUtils.equals(adDetail.advertType, "7")) && !adManager.isDownloading() && !adManager.isInstalled()) {
            // APP下载点击
            LogReportApiRegistry registry = LogReportApiRegistry.Holder.INSTANCE;
            Map<String, Object> params = new HashMap<>();
            params.put("logId", adDetail.logId);
            params.put("nickname", getNickname());
            registry.api.sendEvent(registry.createBody(params)).enqueue(new ApiCallback<>());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (adManager != null) {
            adManager.removeListener(this);
        }
    }

    @Override
    public void onProgress(int percent) {
        // Progress is shown both as the button's fill and as its text, so 42 becomes "42%".
        ViewUtils.setProgress(downloadButton, percent);
        downloadButton.setText(percent + "%");
    }

    @Override
    public void onInstallStart() {
    }

    @Override
    public void resetDownloadButton() {
        ViewUtils.reset(downloadButton);
        // Restores the label to the page result's app-button text when a page result exists,
        // otherwise to the ad detail's download tips text.
        downloadButton.setText(overPageResult != null ? overPageResult.getAppButton() : adDetail.downloadTipsText);
    }

    @Override
    public void onError(String message) {

    }

    /**
     * Extra report fields are the page type and video id. The map is empty when there is no page
     * result.
     */
    public Map<String, Object> getReportPrivateParams() {
        Map<String, Object> ext = new HashMap<>();
        if (overPageResult != null) {
            ext.put("page_type", overPageResult.getPageType());
            ext.put("video_id", overPageResult.getVideoId());
        }

        return ext;
    }

    @Override
    public void initEmojiPanel() {
        super.initEmojiPanel();
    }
}
