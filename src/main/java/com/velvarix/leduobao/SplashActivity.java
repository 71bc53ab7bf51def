/*
 * Runs the app's launch screen. On first launch it shows a privacy popup; otherwise, after one
 * second, it checks for a network proxy, checks the device environment and checks SIM status. It
 * then requests runtime permissions on Android 6.0 and above, picks a splash ad from the cached
 * opening-ad configuration, and shows it before opening MainActivity. An ad comes from one of
 * three paths: an in-house image or video fetched from the server, a KsAdSDK splash, or a
 * GMSplashAd splash. The fields are shared state across these callbacks: the loader in use sets
 * slotId, sessionId and traceId and its report calls read them back, while resumedOnce links
 * onPause/onResume with the onAdFinished gate.
 */
package com.velvarix.leduobao;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.bytedance.msdk.adapter.util.UIUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lxj.xpopup.XPopup;
import com.snail.antifake.jni.EmulatorDetectUtil;
import com.umeng.analytics.MobclickAgent;
import com.velvarix.leduobao.bean.AdvertInfo;
import com.velvarix.leduobao.bean.AdvertList;
import com.velvarix.leduobao.bean.AdvertReport;
import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.SimStatus;
import com.velvarix.leduobao.bean.advert.AdvertConfigBean;
import com.velvarix.leduobao.bean.advert.AdvertConfigList;
import com.velvarix.leduobao.bean.advert.DrawConfigBean;
import com.velvarix.leduobao.bean.advert.HorizontalConfigBean;
import com.velvarix.leduobao.bean.advert.OpenConfigBean;
import com.velvarix.leduobao.ui.home.PrivacyPopup;

import app.base.net.http.HttpConfig;
import net.callback.ApiCallback;
import app.base.ui.dialog.DialogHelper;
import ad.reward.AdFrequencyLimiter;
import ad.reward.AdReporter;
import ad.reward.AdStatsTracker;
import ad.reward.MistakeConfigManager;
import ad.reward.SessionManager;
import ad.reward.gromore.GmAdReporter;
import ad.reward.gromore.SplashGmManager;
import app.config.ApiClient;
import app.config.AppConfig;
import app.config.BaseResponseHandler;
import app.config.UserPrefs;
import app.promo.AdDeepLinker;
import app.promo.AdStatReporter;
import app.promo.AppInitializer;
import app.promo.VoiceRewardManager;
import app.analytics.event.EventReporter;
import app.core.module.router.AdClickHandler;
import app.common.log.AppLogger;
import app.dialog.RewardDialogListener;
import app.util.AdUtils;
import app.util.AppHelper;
import app.util.ImageLoader2;
import app.util.RootDetector;
import app.core.module.util.privacy.PrivacyLibHelper;
import app.core.module.util.security.DeviceSecurityChecker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends AppCompatActivity {

    /**
     * Load timeout in milliseconds handed to the GMSplashAd slot builder; when it expires,
     * onAdLoadTimeout reports error "408" and leaves for the main screen.
     */
    public static final int AD_TIMEOUT_MS = 4000;

    /**
     * Holds the slot of the most recent load: loadKsAd and loadGmAd overwrite it before loading,
     * and their callbacks and report helpers read it back later.
     */
    public String slotId = "GROMORE_SPLASH_SLOT_ID";
    /**
     * Seconds shown on the skip label and used for the countdown length; image ads use this
     * default of 5, while showVideoAd replaces it with the ad length plus one when that length is
     * positive.
     */
    public int skipSeconds = 5;
    /**
     * Gate flag shared by onPause, onResume and onAdFinished: onResume and the first onAdFinished
     * set it, and onPause clears it.
     */
    public boolean resumedOnce = false;
    /**
     * Incremented on every loadGmAd call.
     */
    public int loadAttempts = 0;
    /**
     * Last device-problem reason, set by checkDeviceSafety or by the SIM check and sent as the
     * "reason" parameter of the device_abnormal event.
     */
    public String abnormalReason;

    /**
     * Created by loadGmAd; its show and click listeners read getShowEcpm from this same instance
     * for reporting.
     */
    public GMSplashAd gmSplashAd;
    /**
     * Read from the cached mistake config in initView; when true the skip label is made
     * non-clickable.
     */
    public boolean adBlocked = false;
    /**
     * Makes the privacy popup's confirm act only once, so a repeated tap does not re-run
     * initialization or schedule the checks twice.
     */
    public boolean privacyAgreed = false;
    /**
     * True while the system permission prompt is pending; onPause reads it to decide whether the
     * permission explanation strip is shown.
     */
    public boolean permissionRequested = false;
    /**
     * Set to true by every ad click handler in this class.
     */
    public boolean adClicked = false;
    public boolean splashShown = false;

    /**
     * Fresh ids generated per ad load and passed to every report call of that load, so its events
     * share the same ids.
     */
    public String sessionId;
    public String traceId;
    /**
     * Cancelled and cleared in onDestroy so its onFinish cannot fire into a destroyed activity.
     */
    public SkipCountDownTimer countDownTimer;

    /**
     * Container for the SDK splash views; it is hidden when an in-house image or video ad is shown
     * instead.
     */
    public FrameLayout splashContainer;
    /**
     * Frame holding the in-house image or video ad views.
     */
    public FrameLayout advertFrame;
    public AliPlayer player;
    public TextView skipText;
    public ImageView adSignView;
    public LinearLayout permissionDesView;
    public int defaultDelayMs = 2000;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before anything else, with privacy consent and OAID both switched off on the
        // helper.
        initPrivacyLibs();
        // Once the first permission dialog flag is set, isAdEnabled becomes true, which later
        // makes requestPermissions skip the system prompt and go straight to startAppFlow.
        if (UserPrefs.getInstance().getFirstPermissionDialog()) {
            AppConfig.isAdEnabled = true;
        }

        AppHelper.loadBubbleCount();

        // New users must pass the privacy popup, whose confirm runs checkEnvironmentAndLoad(true);
        // users who already agreed get the same checks after a 1000 ms delay with false.
        if (!UserPrefs.getInstance().isPrivacy()) {
            showPrivacyPopup();
        } else {
            new Handler().postDelayed(() -> checkEnvironmentAndLoad(false), 1000L);
        }
    }

    /**
     * Drives the skip label once per second and, when time runs out, hands control to the
     * onAdFinished gate instead of navigating directly.
     */
    public class SkipCountDownTimer extends CountDownTimer {

        public SkipCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows one less than the whole seconds left. Example: a 6300 ms timer first ticks
            // near 6300, giving 6 - 1 = 5 and the label "跳过 05", then 4, 3, 2, 1.
            int sec = (int) millisUntilFinished / 1000 - 1;
            // Values of 0 or below leave the last label in place until onFinish.
            if (sec > 0 && skipText != null) {
                skipText.setText("跳过 " + (sec < 10 ? "0" : "") + sec);
            }
        }

        @Override
        public void onFinish() {
            onAdFinished();
        }
    }

    /**
     * Must run after setContentView(R.layout.activity_splash), which both callers do first, or the
     * lookups return null.
     */
    private void initView() {
        permissionDesView = findViewById(R.id.ll_permission_des);
        splashContainer = findViewById(R.id.splash_container);
        splashContainer.setVisibility(View.VISIBLE);
        advertFrame = findViewById(R.id.fl_advert);
        adSignView = findViewById(R.id.iv_ad_sign);
        skipText = findViewById(R.id.tv_skip);

        // The cached config is loaded before the flag is read so adBlocked reflects stored values.
        MistakeConfigManager.getInstance().loadConfigFromCache();
        adBlocked = MistakeConfigManager.getInstance().isStartAdMistakeOpen();

        skipText.setOnClickListener(v -> {
            goToMain();
        });

        // true ^ adBlocked equals !adBlocked, so the label is clickable only when ads are not
        // blocked.
        skipText.setClickable(true ^ adBlocked);
    }

    private void goToMain() {
        // Finishing the splash removes it from the back stack, so returning from MainActivity does
        // not show it again.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void goToMainOnUiThread() {
        // Used by the GMSplashAd load callbacks so navigation runs on the UI thread.
        runOnUiThread(this::goToMain);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is stopped first so it cannot call onAdFinished during teardown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Player stop and release errors are swallowed so onDestroy always completes; the field is
        // nulled so surface callbacks ignore it.
        try {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
        } catch (Exception ignored) {}
    }

    // Back and home keys are swallowed while the splash screen is shown
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag means an ad finishing while the activity is paused, for example after
        // an ad click opened another screen, only re-arms the gate instead of navigating.
        resumedOnce = false;
        try {
            // The try covers a pause before initView, when permissionDesView is still null; while
            // the permission prompt is up the explanation strip stays visible behind it.
            if (permissionRequested) {
                permissionDesView.setVisibility(View.VISIBLE);
            } else {
                permissionDesView.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {}
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: the user clicks an ad, onPause clears the flag, the countdown ends and
        // onAdFinished sets it; coming back, this branch sees true and onAdFinished opens the main
        // screen.
        if (resumedOnce) {
            onAdFinished();
        }
        resumedOnce = true;
        try {
            // The explanation strip is hidden on every resume, after the permission prompt closes.
            permissionDesView.setVisibility(View.GONE);
        } catch (Exception ignored) {}
    }

    /**
     * Falls back to a generic reason when the given one is null or empty, stores it, shows the
     * blocking dialog and reports device_abnormal with that reason.
     */
    private void reportDeviceAbnormal(String reason) {
        if (TextUtils.isEmpty(reason)) {
            reason = "设备异常";
        }
        abnormalReason = reason;
        showFatalDialog(abnormalReason);
        Map<String, Object> params = new HashMap<>();
        params.put("reason", abnormalReason);
        EventReporter.getInstance().reportEventWithParams("device_abnormal", params);
    }

    /**
     * The dialog cannot be cancelled; its only button dismisses it and finishes the activity, so
     * the launch flow stops here.
     */
    private void showFatalDialog(String msg) {
        DialogHelper.createDialog(this, "提醒", msg)
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                })
                .show();
    }

    /**
     * Checks run in a fixed order, proxy, device safety, whitelist and then SIM status, and each
     * failure ends the flow.
     */
    private void checkEnvironmentAndLoad(boolean needInit) {
        if (AppHelper.isProxyActive(this)) {
            showFatalDialog("网络异常");
            EventReporter.getInstance().reportEventWithScene("wifi_proxy_open", "启动");
            return;
        }

        // checkDeviceSafety has already shown its own dialog; only the event is sent here, using
        // the abnormalReason it set.
        if (!checkDeviceSafety()) {
            Map<String, Object> params = new HashMap<>();
            params.put("reason", abnormalReason);
            EventReporter.getInstance().reportEventWithParams("device_abnormal", params);
            return;
        }

        // Whitelisted users skip the SIM check; initSplashLayout sets up the layout and goes
        // straight to permissions.
        if (AdFrequencyLimiter.isWhitelisted()) {
            initSplashLayout(false);
            return;
        }

        setContentView(R.layout.activity_splash);
        // The counter only grows while it is 1 or less, so it stops at 2: 0 becomes 1, 1 becomes
        // 2, and 2 stays.
        if (UserPrefs.getInstance().getNewUserTpAd() <= 1) {
            UserPrefs.getInstance().setNewUserTpAd(UserPrefs.getInstance().getNewUserTpAd() + 1);
        }
        initView();
        try {
            // Failure is ignored here because startAppFlow calls HttpConfig.init again, with a
            // fallback.
            HttpConfig.init();
        } catch (Exception ignored) {}

        // A true status continues to permissions on API 23+ or to startAppFlow below it. A false
        // status shows the server's tips, or a default text, as a fatal dialog and reports
        // device_abnormal. Missing data or a request error shows the network dialog.
        ApiClient.getInstance().checkSimStatus(new BaseResponseHandler<BaseData<SimStatus>>() {
            @Override
            public void onDataReceived(BaseData<SimStatus> res) {
                if (res != null && res.getData() != null) {
                    if (res.getData().isStatus()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions();
                        } else {
                            startAppFlow();
                        }
                    } else {
                        abnormalReason = res.getData().getTips();
                        if (TextUtils.isEmpty(abnormalReason)) {
                            abnormalReason = "请检查sim卡";
                        }
                        showFatalDialog(abnormalReason);
                        Map<String, Object> params = new HashMap<>();
                        params.put("reason", abnormalReason);
                        EventReporter.getInstance().reportEventWithParams("device_abnormal", params);
                    }
                } else {
                    showFatalDialog("请检查网络");
                }
            }

            @Override
            public void onRequestError(int code, String msg) {
                showFatalDialog("请检查网络");
            }
        });
    }

    /**
     * When isAdEnabled is set the prompt is skipped; otherwise the flag is raised before the
     * request so onPause shows the explanation strip.
     */
    private void requestPermissions() {
        if (AppConfig.isAdEnabled) {
            startAppFlow();
            return;
        }

        permissionRequested = true;
        PermissionUtils.permission(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                // Granted and denied are handled the same way, so a refusal never blocks the
                // launch.
                startAppFlow();
                permissionRequested = false;
                permissionDesView.setVisibility(View.GONE);
            }

            @Override
            public void onDenied() {
                startAppFlow();
                permissionRequested = false;
                permissionDesView.setVisibility(View.GONE);
            }
        }).request();
    }

    /**
     * If any step throws, the network is set up through AppInitializer and the SDK reset and
     * config load run again, without the start event.
     */
    private void startAppFlow() {
        try {
            HttpConfig.init();
            initSdks();
            MobclickAgent.onEvent(this, "start", "启动次数统计");
            loadAdConfig();
        } catch (Exception e) {
            AppInitializer.getInstance().initNetwork(this);
            initSdks();
            loadAdConfig();
        }
    }

    private void initSdks() {
        // Clears per-launch session and voice reward state before any ad is loaded.
        SessionManager.getInstance().clear();
        VoiceRewardManager.getInstance().release();
    }

    private void loadAdConfig() {
        // Runs first so the draw and horizontal configs are in ShuaApplication before any ad path
        // starts.
        cacheAdConfigs();
        // Whitelisted users fetch fresh config from the server; others use the cached opening-ad
        // list, and an empty list goes straight to the main screen.
        if (AdFrequencyLimiter.isWhitelisted()) {
            loadSplashConfig();
            return;
        }
        List<AdvertConfigBean> configs = UserPrefs.getInstance().getAdvertOpen();
        if (configs != null && configs.size() > 0) {
            applyOpenConfig(configs);
        } else {
            goToMain();
        }
    }

    private void loadSplashConfig() {
        ApiClient.getInstance().getAdvertConfig(new BaseResponseHandler<BaseData<AdvertConfigList>>() {
            @Override
            public void onDataReceived(BaseData<AdvertConfigList> data) {
                // The response is saved before UserPrefs is read again, so getAdvertOpen below
                // sees the fresh list.
                SessionManager.getInstance().save(data);
                // A whitelisted user whose pre-ad status is off skips the splash ad entirely.
                if (AdFrequencyLimiter.isWhitelisted() && !UserPrefs.getInstance().isOpenPreAdStatus()) {
                    goToMain();
                    return;
                }
                List<AdvertConfigBean> configs = UserPrefs.getInstance().getAdvertOpen();
                if (configs != null && configs.size() > 0) {
                    applyOpenConfig(configs);
                } else {
                    // With no opening-ad entries, GMSplashAd loads with an empty id, which falls
                    // back to the default slot.
                    loadGmAd("");
                }
            }

            @Override
            public void onRequestError(int code, String msg) {
                goToMain();
            }
        });
    }

    /**
     * Publishes the built OpenConfigBean to ShuaApplication.openConfig and lets getOpenConfig pick
     * the current entry using the stored index.
     */
    private void applyOpenConfig(List<AdvertConfigBean> configs) {
        OpenConfigBean openConfig = new OpenConfigBean();
        openConfig.setOpen(configs);
        openConfig.setIndexOpen(UserPrefs.getInstance().getIndexOpen());
        ShuaApplication.openConfig = openConfig;
        AdvertConfigBean currentConfig = openConfig.getOpenConfig();
        // This local shadows the field; each loader sets the field itself.
        String slotId = currentConfig.getOrigin_id();

        // Flags are tested in order isSelf, isKlein, isKs; isKlein and isKs both go to KsAdSDK,
        // and anything else uses GMSplashAd.
        if (currentConfig.isSelf()) {
            loadAdvertList(slotId);
        } else if (currentConfig.isKlein()) {
            loadKsAd(slotId);
        } else if (currentConfig.isKs()) {
            loadKsAd(slotId);
        } else {
            loadGmAd(slotId);
        }
    }

    private void loadKsAd(String id) {
        sessionId = AdUtils.generateId();
        traceId = AdUtils.generateId();
        // An empty id falls back to AppConfig.adSlotIdEmpty; the result must be a decimal number
        // or Long.parseLong throws NumberFormatException.
        slotId = AppConfig.adSlotIdEmpty;
        if (!TextUtils.isEmpty(id)) {
            slotId = id;
        }
        KsScene scene = new KsScene.Builder(Long.parseLong(slotId)).build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                // A failed load hides the container, reports the error with ad type 17 and leaves
                // for the main screen.
                splashContainer.setVisibility(View.GONE);
                AppLogger.log("开屏广告请求失败" + code + msg);
                reportAdEventWithError(17, slotId, code + "", msg);
                goToMain();
            }

            @Override
            public void onRequestResult(int notices) {
                AppLogger.log("开屏广告广告填充" + notices);
            }

            @Override
            public void onSplashScreenAdLoad(@NonNull KsSplashScreenAd ad) {
                splashContainer.setVisibility(View.VISIBLE);
                AppLogger.log("开始数据返回成功");
                // Showing happens before the loaded event is reported.
                showKsSplashAd(ad);
                reportAdEventWithCode(17, slotId, 1);
            }
        });
        // Sent as soon as loadSplashScreenAd returns, before any callback, so the request event is
        // always recorded.
        reportAdEvent(17, slotId);
    }

    private void showKsSplashAd(KsSplashScreenAd ad) {
        // The listener wires the SDK lifecycle. Show end goes through the onAdFinished gate, while
        // a show error or a user skip navigates directly. Start and click are reported with the
        // session and trace ids.
        View view = ad.getView(this, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                AppLogger.log("开屏广告点击");
                AdReporter.getInstance().reportEventQuiet(sessionId, traceId, AdvertReport.EventType.ImageClick, "1", "17", slotId);
            }

            @Override
            public void onDownloadTipsDialogCancel() {}

            @Override
            public void onDownloadTipsDialogDismiss() {}

            @Override
            public void onDownloadTipsDialogShow() {}

            @Override
            public void onAdShowEnd() {
                AppLogger.log("开屏广告显示结束");
                onAdFinished();
            }

            @Override
            public void onAdShowError(int code, String msg) {
                AppLogger.log("开屏广告显示错误 " + code + " extra " + msg);
                goToMain();
            }

            @Override
            public void onAdShowStart() {
                AppLogger.log("开屏广告显示开始");
                AdReporter.getInstance().reportEventQuiet(sessionId, traceId, AdvertReport.EventType.ImageShow, "1", "17", slotId);
            }

            @Override
            public void onSkippedAd() {
                AppLogger.log("用户跳过开屏广告");
                goToMain();
            }
        });

        // The view is attached only if the activity is not finishing. It replaces any earlier
        // children of splash_container and fills it in both directions.
        if (!isFinishing()) {
            ViewGroup container = findViewById(R.id.splash_container);
            container.removeAllViews();
            android.view.ViewGroup.LayoutParams lp = new android.view.ViewGroup.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT
            );
            view.setLayoutParams(lp);
            container.addView(view);
        }
    }

    private void loadGmAd(String id) {
        // An empty id falls back to the default slot name; the chosen slot is also handed to
        // SplashGmManager with the new session id.
        slotId = TextUtils.isEmpty(id) ? "GROMORE_SPLASH_SLOT_ID" : id;
        loadAttempts++;

        sessionId = AdUtils.generateId();
        SplashGmManager.getInstance().setIds(sessionId, slotId);

        gmSplashAd = new GMSplashAd(this, slotId);
        // The listener reports a show as event "5" and a click as event "7". Details come from
        // getShowEcpm when it is available, otherwise blank strings. Show failure, skip and
        // dismiss all go to the main screen.
        gmSplashAd.setAdSplashListener(new GMSplashAdListener() {
            @Override
            public void onAdShow() {
                if (gmSplashAd != null && gmSplashAd.getShowEcpm() != null) {
                    GMAdEcpmInfo ecpm = gmSplashAd.getShowEcpm();
                    GmAdReporter.getInstance().reportAdnEvent(sessionId, 1, slotId, "1", "5",
                            ecpm.getAdNetworkRitId(), ecpm.getPreEcpm(), ecpm.getReqBiddingType() + "",
                            ecpm.getAdNetworkPlatformName(), ecpm.getAdNetworkPlatformId() + "");
                    // sendLoss is called only when eCPM info was available for the shown ad.
                    SplashGmManager.getInstance().sendLoss();
                } else {
                    GmAdReporter.getInstance().reportAdnEvent(sessionId, 1, slotId, "1", "5", "", "", "", "", "");
                }
            }

            @Override
            public void onAdShowFail(@NonNull AdError error) {
                // The manager is reset before navigating so its state does not carry into a later
                // load.
                SplashGmManager.getInstance().reset();
                goToMain();
            }

            @Override
            public void onAdSkip() {
                goToMain();
            }

            @Override
            public void onAdClicked() {
                adClicked = true;
                if (gmSplashAd != null && gmSplashAd.getShowEcpm() != null) {
                    GMAdEcpmInfo ecpm = gmSplashAd.getShowEcpm();
                    GmAdReporter.getInstance().reportAdnEvent(sessionId, 1, slotId, "1", "7",
                            ecpm.getAdNetworkRitId(), ecpm.getPreEcpm(), ecpm.getReqBiddingType() + "",
                            ecpm.getAdNetworkPlatformName(), ecpm.getAdNetworkPlatformId() + "");
                } else {
                    GmAdReporter.getInstance().reportAdnEvent(sessionId, 1, slotId, "1", "7", "", "", "", "", "");
                }
            }

            @Override
            public void onAdDismiss() {
                goToMain();
            }
        });

        // The ad is sized to the full screen and uses AD_TIMEOUT_MS as its load timeout. Bid
        // notification is enabled, and the two network option builders set download confirm
        // policies 1 and 3.
        GMAdSlotSplash adSlotSplash = new GMAdSlotSplash.Builder()
                .setImageAdSize(UIUtils.getScreenWidth(this), UIUtils.getScreenHeight(this))
                .setTimeOut(AD_TIMEOUT_MS)
                .setSplashButtonType(1)
                .setDownloadType(1)
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().setDownAPPConfirmPolicy(1).build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().setDownloadAppConfirmPolicy(3).build())
                .setBidNotify(true)
                .build();

        GMNetworkRequestInfo networkReqInfo = SplashGmManager.buildNetworkRequestInfo();

        // Timeout and failure reset the manager and navigate through goToMainOnUiThread; success
        // reports and then shows the ad in splashContainer.
        gmSplashAd.loadAd(adSlotSplash, networkReqInfo, new GMSplashAdLoadCallback() {
            @Override
            public void onAdLoadTimeout() {
                reportAdEventWithError(1, slotId, "408", "time out");
                SplashGmManager.getInstance().reset();
                goToMainOnUiThread();
            }

            @Override
            public void onSplashAdLoadFail(@NonNull AdError error) {
                if (error != null) {
                    GmAdReporter.getInstance().reportLoadError(sessionId, 1, slotId, error.code + "", error.message, "1");
                }
                SplashGmManager.getInstance().reset();
                goToMainOnUiThread();
            }

            @Override
            public void onSplashAdLoadSuccess() {
                GmAdReporter.getInstance().reportOtherEvent(sessionId, 1, slotId, "1");
                gmSplashAd.showAd(splashContainer);
            }
        });

        // Reported right after loadAd returns, before any load callback arrives.
        GmAdReporter.getInstance().reportShowEvent(sessionId, 1, slotId, "1");
    }

    private void loadAdvertList(String id) {
        // Null data or an empty item list goes to the main screen; otherwise only the first item
        // is used, with the list's uuid copied onto it.
        ApiClient.getInstance().getAdvertList(id, new ApiCallback<BaseData<AdvertList>>() {
            @Override
            public void onSuccess(BaseData<AdvertList> res) {
                if (res == null || res.getData() == null) {
                    goToMain();
                    return;
                }
                AdvertList list = res.getData();
                if (list.getItems() == null || list.getItems().size() < 1) {
                    goToMain();
                    return;
                }
                AdvertInfo info = list.getItems().get(0);
                info.setUuid(list.getUuid());
                if (info != null) {
                    // Video items go to the AliPlayer path and all others to the image path.
                    if (info.isVideo()) {
                        showVideoAd(info);
                    } else {
                        showImageAd(info);
                    }
                } else {
                    goToMain();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                goToMain();
            }
        });
    }

    private void showImageAd(AdvertInfo info) {
        // The SDK container is hidden and the in-house frame and ad sign are shown in its place.
        splashContainer.setVisibility(View.GONE);
        advertFrame.setVisibility(View.VISIBLE);
        adSignView.setVisibility(View.VISIBLE);

        ImageView adImage = findViewById(R.id.ad_image);
        adImage.setVisibility(View.VISIBLE);
        // The show is reported before the image loads.
        AdStatsTracker.getInstance().report(info, AdvertReport.EventType.ImageShow, "1");

        ImageLoader2.loadImage(this, info.thumbnail, adImage);
        adImage.setOnClickListener(v -> {
            adClicked = true;
            AdStatsTracker.getInstance().report(info, AdvertReport.EventType.ImageClick, "1");
            // Download-type ads open through AdDeepLinker and all others through AdClickHandler;
            // both paths report the click first.
            if (info.isDownloadType()) {
                AdDeepLinker.getInstance().open(this, info.click_url);
            } else {
                AdClickHandler.getInstance().handleClick(this, info.click_url);
            }
        });

        // Image ads start the countdown at once with the current skipSeconds, 5 by default: the
        // label shows "跳过 05" and the timer runs 6300 ms.
        startSkipCountdown();
    }

    private void showVideoAd(AdvertInfo info) {
        splashContainer.setVisibility(View.GONE);
        advertFrame.setVisibility(View.VISIBLE);
        // The player is kept in a field so onDestroy can stop and release it.
        player = AliPlayerFactory.createAliPlayer(this);
        SurfaceView surfaceView = findViewById(R.id.surface_view);
        surfaceView.setVisibility(View.VISIBLE);

        surfaceView.setOnClickListener(v -> {
            adClicked = true;
            AdStatsTracker.getInstance().report(info, AdvertReport.EventType.VideoClick, "1");
            if (info.isDownloadType()) {
                AdDeepLinker.getInstance().open(this, info.click_url);
            } else {
                AdClickHandler.getInstance().handleClick(this, info.click_url);
            }
        });

        // The surface callbacks attach the player to the surface when it exists, redraw on size
        // changes and detach it when the surface goes away; each checks for null because onDestroy
        // clears the field.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
                if (player != null) player.redraw();
            }

            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                if (player != null) player.setDisplay(holder);
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                if (player != null) player.setDisplay(null);
            }
        });

        UrlSource source = new UrlSource();
        source.setUri(info.origin_url);
        player.setDataSource(source);

        player.setOnCompletionListener(() -> AdStatsTracker.getInstance().report(info, AdvertReport.EventType.VideoEnd, "1"));
        // Any playback error skips straight to the main screen; completion only reports, and
        // leaving is left to the countdown.
        player.setOnErrorListener(errorInfo -> goToMain());
        player.setOnPreparedListener(() -> {});
        // The countdown starts only when the first frame renders. Example: length 15 makes
        // skipSeconds 16, the label "跳过 16" and a 17300 ms timer.
        player.setOnRenderingStartListener(() -> {
            adSignView.setVisibility(View.VISIBLE);
            AdStatsTracker.getInstance().report(info, AdvertReport.EventType.VideoStart, "1");

            int len = info.length;
            if (len > 0) {
                skipSeconds = len + 1;
            }
            startSkipCountdown();
        });

        player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        // prepare comes before start, after the data source and all listeners are set.
        player.prepare();
        player.start();
    }

    private void startSkipCountdown() {
        // Pads single digits with a zero, so 5 reads "跳过 05" and 16 reads "跳过 16".
        String text = "跳过 " + (skipSeconds < 10 ? "0" : "") + skipSeconds;
        skipText.setText(text);
        if (skipText.getVisibility() != View.VISIBLE) {
            skipText.setVisibility(View.VISIBLE);
        }
        // The timer runs skipSeconds seconds plus 1300 ms and ticks every 1000 ms; with 5 that is
        // 6300 ms.
        countDownTimer = new SkipCountDownTimer(skipSeconds * 1000 + 1300, 1000);
        countDownTimer.start();
    }

    private void updateSkipText(int seconds) {
        // Uses the same zero-padded format as onTick and ignores values of 0 or below.
        if (seconds > 0) {
            skipText.setText("跳过 " + (seconds < 10 ? "0" : "") + seconds);
        }
    }

    // The first call only marks the flag; the main screen opens on the next one
    private void onAdFinished() {
        // When the activity has been resumed since its last pause, this leads straight to
        // MainActivity. When it is paused, only the flag is set, and the next onResume calls back
        // here to finish the job.
        if (resumedOnce) {
            goToMain();
        } else {
            resumedOnce = true;
        }
    }

    private void initPrivacyLibs() {
        // Errors from the privacy helper are swallowed so a failure there cannot stop onCreate.
        try {
            PrivacyLibHelper.instance.setPrivacyAllowed(this, false);
            PrivacyLibHelper.instance.init(this);
            PrivacyLibHelper.instance.setOaidEnabled(this, false);
        } catch (Exception ignored) {}
    }

    private boolean checkDeviceSafety() {
        try {
            // Whitelisted users pass every check.
            if (AdFrequencyLimiter.isWhitelisted()) return true;

            // If either call returns true, the emulator reason is stored and the blocking dialog
            // is shown.
            if (EmulatorDetectUtil.b() || DeviceUtils.isEmulator()) {
                abnormalReason = "模拟器";
                String msg = "你使用的是模拟器，请关闭";
                showFatalDialog(msg);
                return false;
            }

            // Check Root
            if (RootDetector.isRooted()) {
                abnormalReason = "root";
                // Root uses its own dialog text but ends the same way, finishing the activity.
                showRootDialog();
                return false;
            }

            if (DeviceSecurityChecker.instance.isXposedActive()) {
                abnormalReason = "xPose";
                String msg = "你使用的是Xposed设备，请关闭";
                showFatalDialog(msg);
                return false;
            }

            // Any non-empty result, meaning enabled accessibility services, becomes the reported
            // reason, while the user sees a generic message.
            String accessibilityMsg = DeviceSecurityChecker.instance.getEnabledAccessibilityServices(this);
            if (!TextUtils.isEmpty(accessibilityMsg)) {
                abnormalReason = accessibilityMsg;
                String msg = "请关闭所有无障碍辅助功能";
                showFatalDialog(msg);
                return false;
            }

            if (DeviceSecurityChecker.instance.isUsbDebugEnabled(this)) {
                abnormalReason = "USB调试";
                String msg = "检查到您的手机打开了USB调试，\n请关闭USB调试后继续使用本软件";
                showFatalDialog(msg);
                return false;
            }

            // Check specific unsupported devices
            String model = AdUtils.getDeviceModel();
            // Only an exact match of the model string is refused.
            if ("Unsupported MI Cancro".equals(model)) {
                abnormalReason = "不支持的设备机型：" + model;
                showFatalDialog("该设备不支持");
                return false;
            }
        } catch (Exception ignored) {
        }
        return true;
    }

    private void showRootDialog() {
        // Same non-cancelable, finish-on-confirm pattern as showFatalDialog, with fixed root text.
        DialogHelper.createDialog(this, "提醒", "你的手机已经被Root，不能使用本产品，请关闭Root之后再试")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    private void showPermissionDialog() {
        // Confirming opens this app's details page in system settings, found through the
        // "package:" URI, and finishes the splash.
        DialogHelper.createDialog(this, "提醒", "为了更好的应用体验,请打开'电话'和'存储'权限!")
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.parse("package:" + getPackageName());
                    intent.setData(uri);
                    startActivity(intent);
                    finish();
                })
                .show();
    }

    private void showPrivacyPopup() {
        // Shortens the popup animation to 10 ms; the popup below also ignores outside touches and
        // the back key.
        XPopup.setAnimationDuration(10);
        PrivacyPopup popup = new PrivacyPopup(this);
        popup.setPopupListener(new RewardDialogListener() {
            @Override
            public void onClose() {
                // Closing the popup without agreeing finishes the activity.
                finish();
            }

            @Override
            public void onConfirm() {
                if (privacyAgreed) return;
                privacyAgreed = true;
                // The initializer runs with the application context; the checks follow 100 ms
                // later with needInit set to true.
                AppInitializer.getInstance().init(ShuaApplication.getContext());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkEnvironmentAndLoad(true);
                    }
                }, 100);
            }
        });
        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(popup)
                .show();
    }

    /**
     * Same layout setup and new-user counter as checkEnvironmentAndLoad, without the SIM check;
     * needInit runs AppInitializer with this activity, and the shown caller passes false.
     */
    private void initSplashLayout(boolean needInit) {
        setContentView(R.layout.activity_splash);
        if (UserPrefs.getInstance().getNewUserTpAd() <= 1) {
            UserPrefs.getInstance().setNewUserTpAd(UserPrefs.getInstance().getNewUserTpAd() + 1);
        }
        if (needInit) {
            AppInitializer.getInstance().init(this);
        }
        initView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions();
        } else {
            startAppFlow();
        }
    }

    private void cacheAdConfigs() {
        UserPrefs prefs = UserPrefs.getInstance();
        // Copies stored values into ShuaApplication statics; last city and coral task count are
        // overwritten on every call.
        ShuaApplication.lastCity = prefs.getLastLocation();

        List<AdvertConfigBean> drawAds = prefs.getAdvertDraw();
        if (drawAds != null && drawAds.size() > 0) {
            DrawConfigBean drawConfig = new DrawConfigBean();
            drawConfig.setDrawing(drawAds);
            // The draw config and its stored index are only published when none exists yet, and an
            // empty stored list leaves it untouched.
            if (ShuaApplication.drawConfig == null) {
                drawConfig.setIndexDraw(UserPrefs.getInstance().getIndexDraw());
                ShuaApplication.drawConfig = drawConfig;
            }
        }

        ShuaApplication.coralTaskNum = UserPrefs.getInstance().getCoralTaskNum();

        List<AdvertConfigBean> horizontalAds = prefs.getAdvertHorizontal();
        if (horizontalAds != null && horizontalAds.size() > 0) {
            HorizontalConfigBean hConfig = new HorizontalConfigBean();
            hConfig.setHorizontal(horizontalAds);
            // The horizontal config is likewise published only when none exists yet.
            if (ShuaApplication.horizontalConfig == null) {
                ShuaApplication.horizontalConfig = hConfig;
            }
        }
    }

    private void reportAdEvent(int adType, String slotId) {
        // Thin wrappers over AdStatReporter that add the fixed arguments 1 and "1" around the
        // given ad type and slot.
        AdStatReporter.getInstance().reportRequest(adType, 1, slotId, 1, "1");
    }

    private void reportAdEventWithCode(int adType, String slotId, int code) {
        AdStatReporter.getInstance().reportLoaded(adType, 1, slotId, code, "1");
    }

    private void reportAdEventWithError(int adType, String slotId, String errCode, String errMsg) {
        AdStatReporter.getInstance().reportRequestError(adType, 1, slotId, 1, errCode, errMsg, "1");
    }
}
