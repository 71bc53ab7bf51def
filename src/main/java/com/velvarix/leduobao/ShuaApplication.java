/*
 * Application that loads stored switches and tokens into static fields at startup, sets up
 * networking, and then runs either the full initialisation or the limited one, depending on
 * whether privacy was accepted. Activity lifecycle callbacks count started activities; when the
 * count falls to zero the time is recorded and the app is marked as in background. The next
 * resumed activity clears that mark and may open OpenAdvertActivity after membership, frequency,
 * cooldown and state checks. The many other static fields hold configuration and user state that
 * the rest of the app reads and writes directly.
 */
package com.velvarix.leduobao;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.aliyun.common.httpfinal.QupaiHttpFinal;
import com.blankj.utilcode.util.AppUtils;
import com.velvarix.leduobao.advert.OpenAdvertActivity;
import com.velvarix.leduobao.bean.ActiveConfig;
import com.velvarix.leduobao.bean.SuperDouble;
import com.velvarix.leduobao.bean.UpdateInfo;
import com.velvarix.leduobao.bean.WalletInfo;
import com.velvarix.leduobao.bean.advert.AdvertConfigList;
import com.velvarix.leduobao.bean.advert.DrawConfigBean;
import com.velvarix.leduobao.bean.advert.FloatConfig;
import com.velvarix.leduobao.bean.advert.HorizontalConfigBean;
import com.velvarix.leduobao.bean.advert.OpenConfigBean;
import com.velvarix.leduobao.bean.advert.ThirdAdOpen;

import app.common.ChannelUtils;
import ad.reward.AdFrequencyLimiter;
import app.config.UserPrefs;
import app.common.startup.StartupManager;
import app.promo.MembershipChecker;
import app.promo.AppInitializer;
import shared.app.core.util.CurrentActivityHolder;
import app.util.AdUtils;

import io.reactivex.plugins.RxJavaPlugins;

public class ShuaApplication extends Application {
    /**
     * Counts activities between onStart and onStop across the app; zero means none is visible.
     */
    public int startedActivityCount;
    /**
     * Wall-clock ms when the count last reached zero, used for the minOpenAdGapMs check.
     */
    public long backgroundTimestamp;
    /**
     * Set on going to background and cleared by the next resume check.
     */
    public boolean isAppInBackground;
    /**
     * Compared with the time since lastAdShownTime: an ad shown 60 s ago blocks a new open ad, one
     * shown 62 s ago does not.
     */
    public int adCooldownMs = 61 * 1000;
    /**
     * While false, showOpenAdIfNeeded returns before any other check.
     */
    public static boolean showOpenAd = false;
    public static Application appContext;
    public static boolean isWakeUp = false;
    public static boolean skipNextInterstitial = false;
    public static String userAvatar = "";
    public static String phoneNumber = "";

    /**
     * The thirdAdOpen config wins once it is set, with 1 meaning open; until then the value stored
     * in UserPrefs is used.
     */
    public static boolean isBianxianmaoOpen() {
        ThirdAdOpen thirdAdOpen = ShuaApplication.thirdAdOpen;
        return thirdAdOpen == null ? UserPrefs.getInstance().isBxmOpen()
                : thirdAdOpen.getAdvert_bianxianmao_open() == 1;
    }

    /**
     * Same rule as isBianxianmaoOpen, for the Huawei channel field.
     */
    public static boolean isHuaweiChannelAdOpen() {
        ThirdAdOpen thirdAdOpen = ShuaApplication.thirdAdOpen;
        return thirdAdOpen == null ? UserPrefs.getInstance().isHwAdOpen()
                : thirdAdOpen.getAdvert_huaweiqudaoguanggao_open() == 1;
    }

    /**
     * Same rule as isBianxianmaoOpen, for the Lejuyun field.
     */
    public static boolean isLejuyunAdOpen() {
        ThirdAdOpen thirdAdOpen = ShuaApplication.thirdAdOpen;
        return thirdAdOpen == null ? UserPrefs.getInstance().isLejuyunOpen()
                : thirdAdOpen.getAdvert_lejuyun_open() == 1;
    }

    public static String token = "";

    public static String deviceToken = "";
    public static boolean isNewUser;
    public static String shareUrl = "";
    public static SuperDouble superDouble;
    public static String isInView = "";
    public static String isOutView = "";
    public static String sessionId = "";
    public static String channelId;
    public static String appVersionName;
    public static String userId;
    /**
     * Starts at 0, so the cooldown check passes until an ad time is recorded.
     */
    public static long lastAdShownTime = 0L;
    public static boolean isGameOpen = false;
    public static UpdateInfo updateInfo;
    public static int bubbleShowCount = 1;
    public static int dailyBubbleCount = 1;
    public static boolean isReady;
    public static boolean isActive;
    public static String serverUrl = "";
    public static String pushToken = "";

    public static boolean isPrivacyAgreed = false;
    public static int drawTimes = 0;
    public static int openTimes = 0;
    public static boolean isInstallReported;
    public static boolean isSplashShown;
    public static int multipleMin = 3;
    public static int dailyRewardAdLimit = 80;
    public static int mineInterstitialEvery = 5;
    public static int newInterEvery = 5;
    public static int multipleMax = 7;
    public static int articleRewardPoint = 100;
    /**
     * Minimum time away before an open ad: 20 s in background returns early, 21 s passes.
     */
    public static int minOpenAdGapMs = 20 * 1000;

    public static int mineTabTapCount = 0;
    public static int h5Version;
    public static int countdownSeconds = 15;
    public static long coralTaskNum = 1L;
    public static long heartbeatSec = 15L;
    public static long defaultDelayMs = 3000L;

    public static int horizontalTimes = 0;

    public static int bubblePointMin = 30 * 1000;
    public static int newInterCount;
    public static boolean isAgreePrivacy;
    public static boolean newInterEnabled;
    /**
     * app状态
     */
    public static String larkAppStatus = "0";
    public static int horizontalRate = 3;
    public static boolean isGenerateClickId = false;
    public static int dayCashTimes = 2;
    public static int bubble40PointMax = 100000;
    public static boolean isRewardEnabled = true;
    public static AdvertConfigList advertConfig;
    public static int bubble40PointMin = 80000;
    public static DrawConfigBean drawConfig;
    public static HorizontalConfigBean horizontalConfig;
    public static OpenConfigBean openConfig;
    public static ThirdAdOpen thirdAdOpen;
    public static String lastErrorMessage;
    public static FloatConfig floatConfig;
    public static int bubblePointMax = 60000;
    public static boolean isMainProcess;
    public static int advertRate = 4;

    public static boolean isVivoOpen;
    public static boolean isHuaweiOpen;
    public static boolean isXiaomiOpen;
    public static boolean isOppoOpen;

    /** Whether the user's WeChat is bound (is_bind_wechat of the user info). */
    public static boolean isWechatBound;
    /** Whether a MessagePopup is showing. */
    public static boolean isNotifyOpen;
    /** The advertising id (OAID). */
    public static String deviceId;
    /** The id the H5 pages get as androidId. */
    public static String appChannel;
    /** new_three_cash_status of the user info. */
    public static boolean newThreeCashStatus;
    public static String lastCity;

    /**
     * Static bridges that let the lifecycle callbacks reach the private methods and the instance
     * fields.
     */
    public static void tryShowOpenAd(ShuaApplication shuaApplication, Activity activity) {
        shuaApplication.showOpenAdIfNeeded(activity);
    }

    public static void onAppEnteredBackground(ShuaApplication shuaApplication, Activity activity) {
        shuaApplication.recordBackgroundTime(activity);
    }

    public static int getStartedActivityCount(ShuaApplication shuaApplication) {
        return shuaApplication.startedActivityCount;
    }

    /**
     * Post-increment: returns the count from before the change.
     */
    public static int incrementStartedActivityCount(ShuaApplication shuaApplication) {
        return shuaApplication.startedActivityCount++;
    }

    /**
     * Returns the count from before the decrement; callers read the new value through
     * getStartedActivityCount.
     */
    public static int decrementStartedActivityCount(ShuaApplication shuaApplication) {
        return shuaApplication.startedActivityCount--;
    }

    public static boolean isAppInBackground(ShuaApplication shuaApplication) {
        return shuaApplication.isAppInBackground;
    }

    private void recordBackgroundTime(Activity activity) {
        backgroundTimestamp = System.currentTimeMillis();
        this.isAppInBackground = true;
    }

    private void showOpenAdIfNeeded(Activity activity) {
        // Cleared before any check, so an ad skipped now is not retried on later resumes until the
        // app goes to background again.
        isAppInBackground = false;
        if (activity == null) {
            return;
        }
        if (!showOpenAd){
            return;
        }
        // Any exception from the checks or from posting skips the ad without any report.
        try {
            if (MembershipChecker.getInstance().isMember()) return;
            if (AdFrequencyLimiter.isLimited()) return;
            if (AdFrequencyLimiter.isInCooldown()) return;
            // E.g. going to background at t and resuming at t+15000 returns here with the default
            // 20000 gap.
            if (System.currentTimeMillis() - backgroundTimestamp <= minOpenAdGapMs) return;
            if (System.currentTimeMillis() - lastAdShownTime <= adCooldownMs) {
                return;
            }
            // Shown only while ActiveConfig.state is -1 and isSupering is false.
            if (ActiveConfig.state != -1 || ActiveConfig.isSupering) return;
            // Runs after 400 ms through the decor view's message queue; the lambda keeps the
            // activity reachable until then.
            activity.getWindow().getDecorView().postDelayed(
                    () -> activity.startActivity(new Intent(activity, OpenAdvertActivity.class)),
                    400L
            );
        } catch (Exception e) {
        }
    }

    private void registerActivityCallbacks() {
        // Registered in onCreate, before any activity of the app can start, so the count starts
        // from zero.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) { incrementStartedActivityCount(ShuaApplication.this); }
            // FLAG_SECURE：禁止截屏
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { activity.getWindow().addFlags(8192);}

            @Override
            public void onActivityStopped(Activity activity) {
                decrementStartedActivityCount(ShuaApplication.this);
                // Checked after the decrement; moving between two activities keeps the count above
                // zero because the new one starts before the old one stops.
                if (getStartedActivityCount(ShuaApplication.this) == 0) {
                    onAppEnteredBackground(ShuaApplication.this, activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The ad check runs before the holder update, and the current activity is updated
                // on every resume.
                if (isAppInBackground(ShuaApplication.this)) {
                    tryShowOpenAd(ShuaApplication.this, activity);
                }
                CurrentActivityHolder.setCurrentActivity(activity);
            }

            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

            @Override
            public void onActivityDestroyed(Activity activity) {}

        });
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Done in attachBaseContext so classes in secondary dex files can load before onCreate
        // runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because initSettings, the WebView setup and the channel lookup below all rely
        // on it.
        appContext = this;
        initSettings();
        serverUrl = UserPrefs.getInstance().getToken();
        deviceToken = UserPrefs.getInstance().getAccessToken();
        isNewUser = UserPrefs.getInstance().isFirstStart();
        setRxJavaErrorHandler();
        setWebViewDataDirectorySuffix();
        channelId = ChannelUtils.getChannel(appContext);
        registerActivityCallbacks();
        AppInitializer.getInstance().initNetwork(appContext);
        QupaiHttpFinal.getInstance().initOkHttpFinal();
        // Full initialisation runs only after privacy was accepted; otherwise only the limited
        // startup path runs.
        if (UserPrefs.getInstance().isPrivacy()) {
            AppInitializer.getInstance().init(this);
        } else {
            StartupManager.getInstance().initWithoutPrivacy();
        }
    }




    private void setWebViewDataDirectorySuffix() {
        // From Android 9 WebView data cannot be shared between processes, so every process except
        // the one named after the package gets its own directory suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = AdUtils.getProcessName(appContext);
            if (!"com.velvarix.leduobao".equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }


    public static Context getContext() {
        return appContext;
    }


    /**
     * Steps left in the current cycle. With coralTaskNum 5 and 7 successes, 5 - 7 % 5 = 3. A
     * coralTaskNum of 0 throws, and 1 is returned.
     */
    public static long getCycleCountdown() {
        try {
            return coralTaskNum -
                    (UserPrefs.getInstance().getSuccessCount() % coralTaskNum);
        } catch (Exception e) {
            return 1;
        }
    }

    public static UpdateInfo getUpdateInfo(){
        return updateInfo;
    }

    public static FloatConfig getFloatConfig(){
        // Falls back to the stored config while floatConfig is null.
        return floatConfig != null?floatConfig:UserPrefs.getInstance().getFloatConfig();
    }

    /**
     * The result is cached after the first call, so installing or removing the app later is not
     * seen until the process restarts.
     */
    public static String getLarkAppStatus() {
        // 如果已经初始化过，直接返回结果
        if (!"0".equals(larkAppStatus)) return larkAppStatus;
       // 检查 Lark 是否已安装
        boolean isLarkInstalled = AppUtils.isAppInstalled("com.ss.android.lark");
        larkAppStatus = isLarkInstalled ? "1" : "2";
          return larkAppStatus;
    }
    public static WalletInfo getWalletInfo() { return walletInfo; }

    /**
     * 初始化应用设置，从UserPrefs加载各种开关值
     */
    private void initSettings() {
        // Read once at startup; later changes to these prefs do not reach the static fields.
        UserPrefs prefs = UserPrefs.getInstance();
        isVivoOpen = prefs.isVivoOpen();
        isHuaweiOpen = prefs.isHuaweiOpen();
        isXiaomiOpen = prefs.isXiaomiOpen();
        isOppoOpen = prefs.isOppoOpen();
    }

    /**
     * 设置RxJava全局错误处理器，忽略所有异常
     */
    private void setRxJavaErrorHandler() {
        // With a handler set, RxJava passes undeliverable errors here instead of rethrowing them
        // to the thread's uncaught handler, so they do not crash the app.
        RxJavaPlugins.setErrorHandler(e -> {
            // 忽略所有错误
        });
    }

    public static void setUpdateInfo(UpdateInfo updateInfo) {
        ShuaApplication.updateInfo = updateInfo;
    }

    public static void setWalletInfo(WalletInfo walletInfo) {
        ShuaApplication.walletInfo = walletInfo;
    }

    /**
     * Null until setWalletInfo is called.
     */
    public static WalletInfo walletInfo;
}
