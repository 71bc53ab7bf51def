/*
 * Loads and plays one rewarded video through the RewardVideoAd SDK, using a lazily created
 * singleton that is also the SDK's listener. Each show call overwrites the shared activity, scene,
 * extra data, placement, listener and verified flag that every later callback reads. show stores
 * that state and calls loadAd, which creates a new ad object and starts loading; onAdLoaded then
 * shows it at once. Verification sets rewardVerified, and onAdClose passes control to
 * notifyReward, which decides between reporting to the server first and calling back straight
 * away.
 */
package ad.reward;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.bean.BaseData;

import net.callback.ApiCallback;
import ad.reward.gromore.GmAdReporter;
import app.config.AppConfig;
import app.common.TaskUtils;
import app.util.AdUtils;

import java.lang.ref.WeakReference;

/**
 * 百度激励视频广告
 * 通过百度激励视频 SDK（{@link RewardVideoAd}）
 * 1. 调用 {@link #show} 加载并展示广告
 * 2. 通过 {@link RewardAdListener} 回调播放事件与激励结果
 */
public class BaiduRewardAd implements RewardVideoAd.RewardVideoAdListener {

    /**
     * Volatile so the double-checked creation in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile BaiduRewardAd instance;

    /** 当前页面 */
    private WeakReference<Activity> activityRef;
    /** 百度激励视频实例 */
    private RewardVideoAd rewardVideoAd;
    /** 广告场景标识 */
    private String sceneName = "TASK";
    /** 广告位 ID */
    private String placementId = AppConfig.adSlotIdSplash;
    /** 额外数据 */
    private String extraData = "";
    /** 广告实例标识 */
    private String sessionTag;
    /** 当前请求 ID */
    private String requestId;
    /** 激励回调监听器 */
    private RewardAdListener listener;
    /** 是否已通过激励校验 */
    private boolean rewardVerified = false;

    public static BaiduRewardAd getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (BaiduRewardAd.class) {
                if (instance == null) {
                    instance = new BaiduRewardAd();
                }
            }
        }
        return instance;
    }

    /**
     * 展示百度激励视频广告（使用默认广告位）。
     *
     * @param activity 当前 Activity
     * @param scene    广告场景标识（如 TASK）
     * @param extra    扩展标识
     * @param listener 激励回调
     */
    public void show(Activity activity, String scene, String extra, RewardAdListener listener) {
        // Held weakly so this long-lived singleton does not keep a finished Activity alive;
        // callbacks that find it cleared skip the listener.
        this.activityRef = new WeakReference<>(activity);
        this.sceneName = scene;
        this.extraData = extra;
        this.listener = listener;
        // Reset on every call so a verification from an earlier ad cannot grant a reward for this
        // one.
        this.rewardVerified = false;
        // This overload takes the placement from TaskUtils.getFeedSlotId() instead of keeping the
        // field's initial AppConfig value.
        this.placementId = getDefaultPlacementId();
        loadAd();
    }

    /**
     * 展示百度激励视频广告（指定广告位）。
     *
     * @param activity  当前 Activity
     * @param scene     广告场景标识（如 TASK）
     * @param extra     扩展标识
     * @param adId      广告位 ID
     * @param listener  激励回调
     */
    public void show(Activity activity, String scene, String extra,
                     String adId, RewardAdListener listener) {
        this.activityRef = new WeakReference<>(activity);
        this.sceneName = scene;
        this.extraData = extra;
        this.listener = listener;
        this.rewardVerified = false;
        this.placementId = adId;
        loadAd();
    }

    private String buildReportExtra() {
        // Every report uses this value built from the current scene and extra data, so it reflects
        // whatever the latest show call set.
        return TaskUtils.getCodeOrDefault(sceneName, extraData);
    }

    /**
     * 广告位 ID
     */
    private String getDefaultPlacementId() {
        return TaskUtils.getFeedSlotId();
    }

    private void loadAd() {
        requestId = AdUtils.generateId();
        // A fresh SDK object per request replaces the previous one, but both were given this same
        // listener instance.
        rewardVideoAd = new RewardVideoAd(activityRef.get(), placementId,
                this, false);
        sessionTag = "" + System.identityHashCode(rewardVideoAd);
        rewardVideoAd.setShowDialogOnSkip(true);
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        rewardVideoAd.setUseRewardCountdown(true);
        // Showing is deferred to onAdLoaded; the load report goes out as soon as the request is
        // issued, without waiting for the outcome.
        rewardVideoAd.load();
        reportLoad();
    }

    // ---- 百度 RewardVideoAd.RewardVideoAdListener 实现 ----

    @Override
    public void onAdShow() {
        // 上报竞价成功。
        try {
            // Bidding success is reported only when a non-empty eCPM level exists, and any
            // exception here is swallowed so the show event is still reported.
            if (rewardVideoAd != null && !TextUtils.isEmpty(rewardVideoAd.getECPMLevel())) {
                rewardVideoAd.biddingSuccess(rewardVideoAd.getECPMLevel());
            }
        } catch (Exception ignored) {
        }
        reportEvent("1");
    }

    @Override
    public void onAdClick() {
        if (listener != null) {
            listener.onAdClick();
        }
        reportEvent("6");
    }

    @Override
    public void onRewardVerify(boolean verified) {
        // Kept for onAdClose; a later false overwrites an earlier true.
        rewardVerified = verified;
    }

    @Override
    public void onAdClose(float vtime) {
        // Closing, not playback completion, settles the reward; notifyReward reads rewardVerified
        // and the listener field as they are at this moment.
        notifyReward(listener);
    }

    @Override
    public void onAdFailed(String message) {
        // The error reaches the listener only while the Activity is alive; the failure report
        // below is sent either way.
        Activity activity = activityRef.get();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                if (listener != null) {
                    listener.onVideoError();
                }
            });
        }
        reportError("201", message);
    }

    @Override
    public void playCompletion() {
        if (listener != null) {
            listener.onVideoComplete();
        }
    }

    @Override
    public void onAdSkip(float vtime) {
    }

    @Override
    public void onVideoDownloadSuccess() {
    }

    @Override
    public void onAdLoaded() {
        if (rewardVideoAd != null) {
            rewardVideoAd.show();
        }
        reportStatus(1);
        // Set once the ad is shown; notifyReward and reportError clear it again.
        ShuaApplication.skipNextInterstitial = true;
    }

    @Override
    public void onVideoDownloadFailed() {
    }

    // ---- 上报辅助方法 ----

    private void notifyReward(RewardAdListener adListener) {
        ShuaApplication.skipNextInterstitial = false;
        // Without verification the listener still gets onRewardResult with the request ID and an
        // empty result, and nothing is reported to the server.
        if (!rewardVerified) {
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    if (adListener != null) {
                        adListener.onRewardResult(requestId, "");
                    }
                });
            }
            return;
        }

        String ecpmLevel = rewardVideoAd != null && !TextUtils.isEmpty(rewardVideoAd.getECPMLevel())
                ? rewardVideoAd.getECPMLevel() : "";

        // For a verified reward the listener hears only after this report returns: a null or
        // non-true status ends with no callback, while a failed request maps to onVideoError.
        GmAdReporter.getInstance().reportAdnEventWithCallback(requestId,
                2, "102250518",
                buildReportExtra(), "3", placementId,
                ecpmLevel, "1", "baidu", "66",
                new ApiCallback<BaseData>() {
                    @Override
                    public void onSuccess(BaseData bean) {
                        if (bean == null || !bean.isStatus()) {
                            return;
                        }
                        Activity activity = activityRef.get();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(() -> {
                            if (adListener != null) {
                                adListener.onRewardResult(requestId, "");
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Activity activity = activityRef.get();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(() -> {
                            if (adListener != null) {
                                adListener.onVideoError();
                            }
                        });
                    }
                });
    }

    private void reportLoad() {
        GmAdReporter.getInstance().reportShowEvent(requestId, 2, "102250518",
                buildReportExtra());
    }

    private void reportStatus(int status) {
        GmAdReporter.getInstance().reportOtherEvent(requestId, 2,
                "102250518", buildReportExtra());
    }

    private void reportError(String code, String message) {
        ShuaApplication.skipNextInterstitial = false;
        GmAdReporter.getInstance().reportLoadError(requestId, 2,
                "102250518", code, message, buildReportExtra());
    }

    private void reportAdFailure(String code, String message) {
        ShuaApplication.skipNextInterstitial = false;
        GmAdReporter.getInstance().reportVideoError(requestId, 2,
                "102250518", code, message, buildReportExtra());
    }

    private void reportEvent(String eventType) {
        // The eCPM falls back to an empty string when the ad object is missing or has no level, so
        // the event is still sent.
        String ecpm = rewardVideoAd != null && !TextUtils.isEmpty(rewardVideoAd.getECPMLevel())
                ? rewardVideoAd.getECPMLevel() : "";
        GmAdReporter.getInstance().reportAdnEvent(requestId, 2,
                "102250518", buildReportExtra(),
                eventType, placementId, ecpm, "1", "baidu", "66");
    }
}
