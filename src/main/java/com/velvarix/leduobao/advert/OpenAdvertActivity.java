/*
 * Runs the launch splash page: on create it reads the opening-ad config held in ShuaApplication
 * and picks one source, either the app's own ad list (an image, or a video played with AliPlayer),
 * the KsAdSDK splash, or the GMSplashAd splash. Each source draws into splashContainer or
 * adContainer and reports requests, shows, clicks and errors to the stat reporters. The page
 * closes through finish() on load or show errors, on skip, on the SDK dismiss callback, or when
 * SkipCountDownTimer ends. The timer end and the Ks show end go through finishIfResumed, which
 * shares the resumed flag with onPause and onResume, so a close that happens while the page is in
 * the background waits until the user returns.
 */
package com.velvarix.leduobao.advert;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.bytedance.msdk.adapter.util.UIUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.bean.AdvertInfo;
import com.velvarix.leduobao.bean.AdvertList;
import com.velvarix.leduobao.bean.AdvertReport;
import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.advert.AdvertConfigBean;
import com.velvarix.leduobao.bean.advert.OpenConfigBean;

import shared.ui.kit.statusbar.util.StatusBarUtils;
import net.callback.ApiCallback;
import ad.reward.AdReporter;
import ad.reward.AdStatsTracker;
import ad.reward.MistakeConfigManager;
import ad.reward.gromore.GmAdReporter;
import ad.reward.gromore.SplashGmManager;
import app.config.AppConfig;
import app.config.ApiClient;
import app.core.module.router.AdClickHandler;
import app.promo.AdDeepLinker;
import app.promo.AdStatReporter;
import app.common.log.AppLogger;
import app.util.AdUtils;
import app.util.ImageLoader2;

/**
 * 开屏广告页：按下发的配置加载自有、快手或 GroMore 开屏广告，并显示跳过倒计时。
 */

public class OpenAdvertActivity extends AppCompatActivity {

    public static final int SPLASH_TIMEOUT = 4000;
    /**
     * Target for third-party splash views (the Ks view or GMSplashAd.showAd); hidden when an own
     * ad is shown in adContainer instead.
     */
    public FrameLayout splashContainer;
    public FrameLayout adContainer;
    public TextView skipText;
    /**
     * Non-null only after showVideoAd creates it; onDestroy stops, releases and clears it.
     */
    public AliPlayer player;
    public ImageView adSignView;
    /**
     * Set by startCountdown; onDestroy cancels it so its onFinish cannot reach finishIfResumed
     * after the page is gone.
     */
    public SkipCountDownTimer countDownTimer;
    /**
     * Fresh id per Ks or GM load from AdUtils.generateId, passed with each event report of that
     * load; requestId is used only on the Ks path.
     */
    public String channelId;
    public String requestId;
    /**
     * Kept in a field so the listener callbacks can read getShowEcpm from the ad that was actually
     * shown.
     */
    public GMSplashAd gmSplashAd;
    /**
     * Overwritten by loadKsSplashAd and loadGmSplashAd with the slot actually requested; the event
     * reports read this field, not the config value.
     */
    public String adSlotId = "YOUR_GROMORE_SPLASH_ID";
    public String spareAdSlotId = "YOUR_SPARE_AD_SLOT_ID";
    public boolean started = false;
    /**
     * Seconds shown on the skip label: 5 for image ads, replaced by length + 1 for own videos that
     * have a positive length.
     */
    public int countdownSeconds = 5;
    /**
     * True while the page is in the foreground; finishIfResumed also sets it from the background
     * to mark a pending close that onResume then carries out.
     */
    public boolean resumed = false;
    public int loadCount = 0;
    /**
     * Read once in initView; when true the skip label is made non-clickable.
     */
    public boolean adDisabled = false;

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish() so the bottom_out exit animation replaces the default close
        // transition.
        overridePendingTransition(0, R.anim.bottom_out);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the page enters with bottom_in.
        overridePendingTransition(R.anim.bottom_in, 0);
        super.onCreate(savedInstanceState);
        StatusBarUtils.setImmersive(this, true);
        setContentView(R.layout.activity_open_advert);
        // initView must run before loadAdConfig because every load path uses the views it looks
        // up.
        initView();
        loadAdConfig();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Player teardown errors are caught so a failing stop or release does not throw out of
        // onDestroy.
        try {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 禁用返回 / Home，防止启动流程被打断
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared here so a later timer end or Ks show end only marks the close instead of
        // finishing in the background.
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Carries out a deferred close. Example: the user taps the ad and another page opens
        // (onPause sets false), the timer then finishes and finishIfResumed sets true; on return
        // onResume sees true and finishIfResumed finishes.
        if (resumed) finishIfResumed();
        resumed = true;
    }

    // ---------- 拉广告 ----------

    private void loadAdConfig() {
        OpenConfigBean openConfigBean = ShuaApplication.openConfig;
        // The list must be non-empty, but the source to use is taken from getOpenConfig, not from
        // the list entries.
        if (openConfigBean != null && openConfigBean.getOpen() != null && openConfigBean.getOpen().size() > 0) {
            AdvertConfigBean advertConfigBean = openConfigBean.getOpenConfig();
            // This local shadows the field; the Ks and GM loaders copy it into the field and fall
            // back to a default when it is empty.
            String adSlotId = advertConfigBean.getOrigin_id();
            // isSelf loads the own ad list; isKlein and isKs both load through the Ks SDK; any
            // other source goes to the GMSplashAd loader.
            if (advertConfigBean.isSelf()) {
                loadAdvertList(adSlotId);
            } else if (advertConfigBean.isKlein()) {
                loadKsSplashAd(adSlotId);
            } else if (advertConfigBean.isKs()) {
                loadKsSplashAd(adSlotId);
            } else {
                loadGmSplashAd(adSlotId);
            }
        } else {
            // 没有开屏配置：两秒后 finish
            new Handler().postDelayed(this::finish, 2000);
        }
    }

    /** 第一次调用只记下标记，再次调用时关闭页面 */
    private void finishIfResumed() {
        // Not a plain toggle: with the page in the foreground it closes at once; only from the
        // background does it set the flag and leave the close to onResume.
        if (resumed) {
            finish();
        } else {
            resumed = true;
        }
    }

    private void startCountdown() {
        // Counts below 10 get a leading 0, so the count always reads as two digits.
        skipText.setText("跳过 " + (countdownSeconds < 10 ? "0" : "") + countdownSeconds);
        if (skipText.getVisibility() != View.VISIBLE) {
            skipText.setVisibility(View.VISIBLE);
        }
        // The extra 1300 ms keeps ticks above whole seconds so onTick's minus one starts at
        // countdownSeconds. Example: 5 s gives 6300 ms, and the first tick shows 6300 / 1000 − 1 =
        // 5, "跳过 05".
        countDownTimer = new SkipCountDownTimer(countdownSeconds * 1000 + 1300, 1000);
        countDownTimer.start();
    }

    /** 在主线程关闭页面 */
    private void finishOnUiThread() {
        // The GM load failure and timeout callbacks use this so finish runs on the main thread
        // whatever thread they are called on.
        runOnUiThread(this::finish);
    }

    private void initView() {
        splashContainer = findViewById(R.id.splash_container);
        splashContainer.setVisibility(View.VISIBLE);
        adContainer = findViewById(R.id.fl_advert);
        adSignView = findViewById(R.id.iv_ad_sign);
        skipText = findViewById(R.id.tv_skip);
        // Fetched here so it applies before any ad is shown.
        adDisabled = MistakeConfigManager.getInstance().isStartAdMistakeOpen();
        skipText.setOnClickListener(v -> finish());
        // Must come after setOnClickListener, which makes the view clickable; otherwise adDisabled
        // would be overridden.
        skipText.setClickable(!adDisabled);
    }

    private void showImageAd(final AdvertInfo advertInfo) {
        // Own image ads use adContainer, so the SDK container is hidden.
        splashContainer.setVisibility(View.GONE);
        adContainer.setVisibility(View.VISIBLE);
        adSignView.setVisibility(View.VISIBLE);
        ImageView imageView = findViewById(R.id.ad_image);
        imageView.setVisibility(View.VISIBLE);
        // The show event is sent before the image load starts, whether or not the image then
        // loads.
        AdStatsTracker.getInstance().report(advertInfo, AdvertReport.EventType.ImageShow, "1");
        ImageLoader2.loadImage(this, advertInfo.thumbnail, imageView);
        imageView.setOnClickListener(v -> {
            AdStatsTracker.getInstance().report(advertInfo, AdvertReport.EventType.ImageClick, "1");
            // 下载类广告走 AdDeepLinker，其它走 AdClickHandler
            if (advertInfo.isDownloadType()) {
                AdDeepLinker.getInstance().open(OpenAdvertActivity.this, advertInfo.click_url);
            } else {
                AdClickHandler.getInstance().handleClick(OpenAdvertActivity.this, advertInfo.click_url);
            }
        });
        // Image ads start the countdown at once with the default countdownSeconds.
        startCountdown();
    }

    private void loadAdvertList(String adSlotId) {
        ApiClient.getInstance().getAdvertList(adSlotId, new ApiCallback<BaseData<AdvertList>>() {
            @Override
            public void onSuccess(BaseData<AdvertList> advertListBaseData) {
                if (advertListBaseData != null && advertListBaseData.getData() != null) {
                    AdvertList advertList = advertListBaseData.getData();
                    // A null or empty item list closes the page without showing anything.
                    if (advertList.getItems() == null || advertList.getItems().size() < 1) {
                        finish();
                        return;
                    }
                    // Only the first item is used; the list's uuid is copied onto it before it is
                    // displayed.
                    AdvertInfo advertInfo = advertList.getItems().get(0);
                    advertInfo.setUuid(advertList.getUuid());
                    if (advertInfo != null) {
                        if (advertInfo.isVideo()) {
                            showVideoAd(advertInfo);
                        } else {
                            showImageAd(advertInfo);
                        }
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }

            @Override
            public void onFailure(int i, String s) {
                finish();
            }
        });
    }

    private void showVideoAd(final AdvertInfo advertInfo) {
        splashContainer.setVisibility(View.GONE);
        adContainer.setVisibility(View.VISIBLE);
        // A new player is created for each video ad and torn down only in onDestroy.
        player = AliPlayerFactory.createAliPlayer(this);
        SurfaceView surfaceView = findViewById(R.id.surface_view);
        surfaceView.setVisibility(View.VISIBLE);
        surfaceView.setOnClickListener(v -> {
            AdStatsTracker.getInstance().report(advertInfo, AdvertReport.EventType.VideoClick, "1");
            if (advertInfo.isDownloadType()) {
                AdDeepLinker.getInstance().open(OpenAdvertActivity.this, advertInfo.click_url);
            } else {
                AdClickHandler.getInstance().handleClick(OpenAdvertActivity.this, advertInfo.click_url);
            }
        });

        // Binds the player to the surface's lifetime: attach on create, redraw on size change,
        // detach on destroy.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(final SurfaceHolder surfaceHolder) {
                if (player != null) {
                    player.setDisplay(surfaceHolder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                if (player != null) {
                    player.redraw();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });
        UrlSource urlSource = new UrlSource();
        // The video is streamed from origin_url; prepare and start follow once the listeners are
        // set.
        urlSource.setUri(advertInfo.origin_url);
        player.setDataSource(urlSource);

        player.setOnCompletionListener(() -> {
            AdStatsTracker.getInstance().report(advertInfo, AdvertReport.EventType.VideoEnd, "1");
        });
        // Any playback error closes the page at once.
        player.setOnErrorListener(errorInfo -> finish());
        player.setOnPreparedListener(() -> {
        });

        // The countdown starts only when the first frame renders, not when playback starts.
        // Example: length 15 sets countdownSeconds to 16, giving a 17300 ms timer.
        player.setOnRenderingStartListener(() -> {
            adSignView.setVisibility(View.VISIBLE);
            AdStatsTracker.getInstance().report(advertInfo, AdvertReport.EventType.VideoStart, "1");
            final int length = advertInfo.length;
            if (length > 0) {
                countdownSeconds = length + 1;
            }
            startCountdown();
        });

        player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        player.prepare();
        player.start();
    }

    /**
     * 加载快手开屏广告，广告位为空时使用默认广告位
     */

    private void loadKsSplashAd(String adSlotId) {
        // New ids for this Ks load, used by the click and show reports in showKsSplashAd.
        channelId = AdUtils.generateId();
        requestId = AdUtils.generateId();
        // Starts from AppConfig.adSlotIdEmpty and keeps it only when the configured slot is empty.
        this.adSlotId = AppConfig.adSlotIdEmpty;
        if (!TextUtils.isEmpty(adSlotId)) {
            this.adSlotId = adSlotId;
        }
        // The slot id must be numeric, otherwise Long.parseLong throws NumberFormatException
        // before any request is made.
        KsScene scene = new KsScene.Builder(Long.parseLong(this.adSlotId)).build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {

            // 请求广告失败
            @Override
            public void onError(int code, String msg) {
                splashContainer.setVisibility(View.GONE);
                AppLogger.log("开屏广告请求失败" + code + msg);
                // Ad type 17 marks Ks events in every report on this path.
                reportAdError(17, OpenAdvertActivity.this.adSlotId, code + "", msg);
                finish();
            }

            // 广告填充
            @Override
            public void onRequestResult(int adNumber) {
                AppLogger.log("开屏广告广告填充" + adNumber);
            }

            // 数据加载成功，并返回广告view
            @Override
            public void onSplashScreenAdLoad(@NonNull KsSplashScreenAd ksSplashScreenAd) {

                splashContainer.setVisibility(View.VISIBLE);
                AppLogger.log("开始数据返回成功");
                // The view is attached first and the load result (1) is reported after.
                showKsSplashAd(ksSplashScreenAd);
                reportAdLoadResult(17, OpenAdvertActivity.this.adSlotId, 1);
            }
        });
        // Sent once loadSplashScreenAd returns, after the request has been issued.
        reportAdLoad(17, this.adSlotId);
    }

    /**
     * 上报开始加载广告
     */
    private void reportAdLoad(int adType, String thirdSlotId) {
        // Each stat helper below passes fixed values 1 and "1" around the given ad type and slot.
        AdStatReporter.getInstance().reportRequest(adType, 1, thirdSlotId, 1, "1");
    }

    /**
     * 上报广告加载结果
     */
    private void reportAdLoadResult(int adType, String thirdSlotId, int loadResult) {
        AdStatReporter.getInstance().reportLoaded(adType, 1, thirdSlotId, loadResult, "1");
    }

    /**
     * 上报广告加载错误
     */
    private void reportAdError(int adType, String thirdSlotId, String errorCode, String errorMsg) {
        AdStatReporter.getInstance().reportRequestError(adType, 1, thirdSlotId, 1, errorCode, errorMsg, "1");
    }

    /**
     * 广告展示
     */
    private void showKsSplashAd(KsSplashScreenAd ksSplashScreenAd) {
        View view = ksSplashScreenAd.getView(this, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            // 广告点击时触发
            @Override
            public void onAdClicked() {
                AppLogger.log("开屏广告点击");
                // Clicks on the Ks ad are sent as ImageClick with type "17" and the slot from the
                // field.
                AdReporter.getInstance().reportEventQuiet(channelId, requestId, AdvertReport.EventType.ImageClick, "1", "17", adSlotId);
            }

            // 广告展示结束时触发
            @Override
            public void onAdShowEnd() {
                AppLogger.log("开屏广告显示结束");
                // Goes through finishIfResumed, so if the ad ends while the page is in the
                // background the close waits for onResume.
                finishIfResumed();
            }

            // 广告展示错误时触发
            @Override
            public void onAdShowError(int i, String s) {
                AppLogger.log("开屏广告显示错误 " + i + " extra " + s);
                finish();
            }

            // 广告展示开始时触发
            @Override
            public void onAdShowStart() {
                AppLogger.log("开屏广告显示开始");
                AdReporter.getInstance().reportEventQuiet(channelId, requestId, AdvertReport.EventType.ImageShow, "1", "17", adSlotId);
            }

            // 广告跳过按钮点击时触发
            @Override
            public void onSkippedAd() {
                AppLogger.log("用户跳过开屏广告");
                finish();
            }

            // 广告下载弹窗展示时触发
            @Override
            public void onDownloadTipsDialogShow() {
            }

            // 广告下载弹窗消失时触发
            @Override
            public void onDownloadTipsDialogDismiss() {
            }

            // 广告下载弹窗取消时触发
            @Override
            public void onDownloadTipsDialogCancel() {
            }
        });
        // Skips attaching the view if the page is already closing, for example after an earlier
        // error called finish.
        if (!OpenAdvertActivity.this.isFinishing()) {
            ViewGroup container = (ViewGroup) findViewById(R.id.splash_container);
            // Clears the container so the Ks view is the only child, filling it with MATCH_PARENT.
            container.removeAllViews();
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(view);
        }
    }


    private void loadGmSplashAd(String slotId) {
        // 广告位为空时使用默认广告位
        adSlotId = TextUtils.isEmpty(slotId) ? "YOUR_GROMORE_SPLASH_ID" : slotId;
        loadCount++;
        channelId = AdUtils.generateId();
        // 创建开屏广告对象
        gmSplashAd = new GMSplashAd(this, adSlotId);
        gmSplashAd.setAdSplashListener(new GMSplashAdListener() {

            @Override
            public void onAdClicked() {
                // The click is reported with code "7" and the shown network's details; when no
                // eCPM info is available the same event is sent with empty strings.
                if (gmSplashAd != null && gmSplashAd.getShowEcpm() != null) {
                    // GMAdEcpmInfo showEcpm 中包含了展示此广告的网络 Adn 的信息
                    GMAdEcpmInfo showEcpm = gmSplashAd.getShowEcpm();
                    //执行第三方业务上报

                    GmAdReporter.getInstance().reportAdnEvent(channelId, 1, adSlotId, "1", "7", showEcpm.getAdNetworkRitId(),
                            showEcpm.getPreEcpm(), showEcpm.getReqBiddingType() + "", showEcpm.getAdNetworkPlatformName(), showEcpm.getAdNetworkPlatformId() + "");
                } else {
                    GmAdReporter.getInstance().reportAdnEvent(channelId, 1, adSlotId, "1", "7", "", "",
                            "", "", "");
                }

            }

            // 开屏广告展示后一段时间自动触发
            @Override
            public void onAdDismiss() {
                // Every GM end state (dismiss, show failure, skip) closes the page directly,
                // without finishIfResumed.
                finish();
            }

            // 开屏广告展示时的回调
            @Override
            public void onAdShow() {
                // Same report as onAdClicked but with code "5" for the show.
                if (gmSplashAd != null && gmSplashAd.getShowEcpm() != null) {
                    // GMAdEcpmInfo showEcpm 中包含了展示此广告的网络 Adn 的信息
                    GMAdEcpmInfo showEcpm = gmSplashAd.getShowEcpm();
                    //执行第三方业务上报
                    GmAdReporter.getInstance().reportAdnEvent(channelId, 1, adSlotId, "1", "5", showEcpm.getAdNetworkRitId(),
                            showEcpm.getPreEcpm(), showEcpm.getReqBiddingType() + "", showEcpm.getAdNetworkPlatformName(), showEcpm.getAdNetworkPlatformId() + "");
                } else {
                    GmAdReporter.getInstance().reportAdnEvent(channelId, 1, adSlotId, "1", "5", "", "",
                            "", "", "");
                }

            }

            @Override
            public void onAdShowFail(@NonNull AdError adError) {
                finish();
            }

            @Override
            public void onAdSkip() {
                finish();
            }

        });
        //创建开屏广告请求参数
        GMAdSlotSplash adSlot = new GMAdSlotSplash.Builder()
                .setImageAdSize(UIUtils.getScreenWidth(this), UIUtils.getScreenHeight(this))
                //设置超时时间
                .setTimeOut(4000)
                .setSplashButtonType(1)
                .setDownloadType(1)
                .build();
        // Network request settings come from SplashGmManager and are shared with its other splash
        // loads.
        GMNetworkRequestInfo networkRequestInfo = SplashGmManager.buildNetworkRequestInfo();
        gmSplashAd.loadAd(adSlot, networkRequestInfo, new GMSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadSuccess() {
                GmAdReporter.getInstance().reportOtherEvent(channelId, 1, adSlotId, "1");
                // The ad is shown in splashContainer as soon as loading succeeds.
                gmSplashAd.showAd(splashContainer);
            }

            @Override
            public void onSplashAdLoadFail(@NonNull AdError adError) {
                // finish only posts to the main thread, so the error report below still runs.
                finishOnUiThread();
                // adError包含了广告加载失败的原因信息
                if (adError != null) {
                    GmAdReporter.getInstance().reportLoadError(channelId, 1, adSlotId, adError.code + "", adError.message, "1");
                }
            }

            @Override
            public void onAdLoadTimeout() {
                // The timeout is reported through AdStatReporter with type 1 and code "408",
                // unlike load failures, which go through GmAdReporter.
                finishOnUiThread();
                // 加载超时：关闭页面并上报
                reportAdError(1, adSlotId, "408", "time out");
            }
        });
        // Sent when loadAd returns, before any load callback.
        GmAdReporter.getInstance().reportShowEvent(channelId, 1, adSlotId, "1");
    }

    private void updateSkipText(int countDown) {
        if (countDown > 0) {
            skipText.setText("跳过 " + (countDown < 10 ? "0" : "") + countDown);
        }
    }

    /** 跳过倒计时：每秒刷新跳过文字，结束时关闭页面 */
    public class SkipCountDownTimer extends CountDownTimer {

        /**
         * millisInFuture comes from startCountdown and includes its extra 1300 ms; ticks are one
         * second apart.
         */
        public SkipCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Ending the countdown closes the page now, or marks the close for onResume if the
            // page is in the background.
            finishIfResumed();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The cast applies to millisUntilFinished and the division is integer. Example: 4300
            // gives 4 − 1 = 3, "跳过 03"; 1300 gives 0, which is skipped, so the label stays at "跳过
            // 01".
            int currentCountdown = ((int) millisUntilFinished / 1000) - 1;
            if (currentCountdown > 0 && skipText != null) {
                skipText.setText("跳过 " + (currentCountdown < 10 ? "0" : "") + currentCountdown);
            }
        }
    }
}
