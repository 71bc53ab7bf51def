/*
 * Loads and plays one rewarded video through KsAdSDK, using a lazily created singleton whose
 * fields hold the state of the latest show call. A new call replaces the activity, scene, position
 * ID, listener and verified flag that earlier callbacks still read. show resolves the position ID
 * and calls loadAd, which issues new request and session IDs, requests the ad and plays the first
 * one returned as soon as it loads. When the ad page is dismissed with a verified reward, a
 * VideoEnd report is sent, and its answer decides between onRewardResult and onVideoError.
 */
package ad.reward;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.velvarix.leduobao.bean.AdvertReport;
import com.velvarix.leduobao.bean.BaseData;

import net.callback.ApiCallback;
import app.promo.AdStatReporter;
import app.common.TaskUtils;
import app.util.AdUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 快手激励视频广告
 * 通过快手激励视频 SDK（{@link KsRewardVideoAd}）
 * 1. 构建配置并加载广告
 * 2. 展示广告
 * 3. 视频完成后通过 {@link RewardAdListener} 回调给调用方
 */
public class KuaishouRewardAd {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully constructed object.
     */
    private static volatile KuaishouRewardAd instance;

    /** 当前页面 */
    private WeakReference<Activity> activityRef;
    /** 快手激励视频实例 */
    private KsRewardVideoAd rewardAd;
    /** 广告场景标识 */
    private String sceneName = "TASK";
    /** 广告位 ID */
    private String posId = "8628000035";
    /** 额外数据 */
    private String extraData = "";
    /** 当前会话标识 */
    private String sessionId;
    /** 当前请求标识 */
    private String requestId;
    /** 激励回调监听器 */
    private RewardAdListener listener;
    /** 是否应发放奖励 */
    private boolean rewardVerified = false;

    public static KuaishouRewardAd getInstance() {
        if (instance == null) {
            synchronized (KuaishouRewardAd.class) {
                if (instance == null) {
                    instance = new KuaishouRewardAd();
                }
            }
        }
        return instance;
    }

    /**
     * 展示快手激励视频广告。
     *
     * @param activity  当前 Activity
     * @param scene     广告场景标识（如 TASK）
     * @param extra     扩展标识
     * @param adId      广告位 ID，为空时使用默认
     * @param listener  激励回调
     */
    public void show(Activity activity, String scene, String extra,
                     String adId, RewardAdListener listener) {
        this.activityRef = new WeakReference<>(activity);
        this.sceneName = scene;
        this.extraData = extra;
        // Reset per call so an earlier verification cannot carry over; the listener itself is
        // stored later, in loadAd.
        this.rewardVerified = false;

        // 广告位为空时使用默认广告位。
        this.posId = adId;
        // A null or empty adId falls back to the fixed default. A non-empty but non-numeric one is
        // kept here and only replaced for the SDK request, when loadAd parses it.
        if (TextUtils.isEmpty(adId)) {
            this.posId = getDefaultPosId();
        }

        loadAd(listener);
    }

    private String buildExtra() {
        return TaskUtils.getCodeOrDefault(sceneName, extraData);
    }

    private String getDefaultPosId() {
        return "8628000035";
    }

    private void runOnUi(Runnable action) {
        // Actions are dropped silently once the Activity is gone, so the listener then receives
        // nothing.
        Activity activity = activityRef.get();
        if (activity != null) {
            activity.runOnUiThread(action);
        }
    }

    /**
     * 加载快手激励视频广告。
     */
    private void loadAd(final RewardAdListener adListener) {
        // Cleared so that playAd cannot reuse a previous ad if this request returns an empty list.
        rewardAd = null;
        requestId = AdUtils.generateId();
        // The session ID is the ID that both the VideoStart/VideoClick reports and
        // reportVideoEndAndNotify send alongside the request ID.
        sessionId = AdUtils.generateId();
        listener = adListener;

        long posIdLong;
        try {
            // posId must parse as a long for KsScene. For example, "abc" falls back to 8628000035
            // here, while posId itself stays "abc" in every report.
            posIdLong = Long.parseLong(posId);
        } catch (Exception e) {
            posIdLong = 8628000035L;
        }
        KsScene scene = new KsScene.Builder(posIdLong)
                .screenOrientation(1)
                .build();

        KsAdSDK.getLoadManager().loadRewardVideoAd(scene,
                new KsLoadManager.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        // Load errors reach the listener on the UI thread and are reported as
                        // request errors, with the SDK code turned into a string, e.g. 40003
                        // becomes "40003".
                        runOnUi(() -> {
                            if (adListener != null) {
                                adListener.onVideoError();
                            }
                        });
                        reportVideoError("" + code, msg);
                    }

                    @Override
                    public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                        // Only the first ad is used. A null or empty list leaves rewardAd null,
                        // which playAd turns into onVideoError.
                        if (list != null && list.size() > 0) {
                            rewardAd = list.get(0);
                        }
                        // Played immediately with a null KsVideoPlayConfig; there is no separate
                        // show step for callers.
                        playAd(null);
                    }

                    @Override
                    public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {
                        // Only the loaded-status statistic is sent here, because playback was
                        // already started from onRewardVideoAdLoad.
                        runOnUi(() -> reportStatus(1));
                    }
                });
        reportLoad();
    }

    /**
     * 播放快手激励视频广告，配置播放进度监听。
     */
    private void playAd(KsVideoPlayConfig videoConfig) {
        // An ad that reports isAdEnable() false is treated like a missing one: the listener gets
        // onVideoError and nothing is shown.
        if (rewardAd == null || !rewardAd.isAdEnable()) {
            runOnUi(() -> {
                if (listener != null) {
                    listener.onVideoError();
                }
            });
            return;
        }

        rewardAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            // 页面关闭
            @Override
            public void onPageDismiss() {
                // Dismissal settles the reward; reportVideoEndAndNotify does nothing unless a
                // verification arrived, so an unverified close gives the listener no callback.
                reportVideoEndAndNotify(sessionId, listener);
            }

            // 播放失败
            @Override
            public void onVideoPlayError(int i, int i1) {
                runOnUi(() -> {
                    if (listener != null) {
                        listener.onVideoError();
                    }
                });
                // Playback failures are reported as show errors, separate from the request errors
                // that loading produces.
                reportAdError("10", "video error");
            }

            // 播放结束
            @Override
            public void onVideoPlayEnd() {
                // Reaching the end counts as verified even if onRewardVerify never fires.
                rewardVerified = true;
                if (listener != null) {
                    listener.onVideoComplete();
                }
            }

            // 播放开始
            @Override
            public void onVideoPlayStart() {
                // 上报开播。
                AdReporter.getInstance().reportEventQuiet(requestId, sessionId,
                        AdvertReport.EventType.VideoStart, buildExtra(), "17", posId);
            }

            // 点击
            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onAdClick();
                }
                // 上报点击。
                AdReporter.getInstance().reportEventQuiet(requestId, sessionId,
                        AdvertReport.EventType.VideoClick, buildExtra(), "17", posId);
            }

            // 跳过
            @Override
            public void onVideoSkipToEnd(long l) {
            }

            // 激励
            @Override
            public void onRewardVerify() {
                // Once set, nothing clears the flag until the next show call.
                rewardVerified = true;
            }

            // 额外激励
            @Override
            public void onExtraRewardVerify(int i) {
            }

            @Override
            public void onRewardStepVerify(int taskType, int currentTaskStatus) {
            }
        });
        // If the weakly held Activity has already been collected, null is what gets passed here.
        rewardAd.showRewardVideoAd(activityRef.get(), videoConfig);
    }

    // ---- 上报辅助方法 ----

    private void reportLoad() {
        // Sent right after the load request is issued, before any SDK response.
        AdStatReporter.getInstance().reportRequest(17, 2, posId,
                1, buildExtra());
    }

    private void reportStatus(int status) {
        AdStatReporter.getInstance().reportLoaded(17, 2, posId,
                status, buildExtra());
    }

    private void reportVideoError(String errorCode, String errorMsg) {
        AdStatReporter.getInstance().reportRequestError(17, 2, posId,
                1, errorCode, errorMsg, buildExtra());
    }

    private void reportAdError(String errorCode, String errorMsg) {
        AdStatReporter.getInstance().reportShowError(17, 2, posId,
                errorCode, errorMsg, buildExtra());
    }

    private void reportVideoEndAndNotify(String adId, RewardAdListener adListener) {
        if (!rewardVerified) {
            return;
        }
        // 页面关闭后上报结束事件，成功后回调激励结果。
        AdReporter.getInstance().reportEventWithCallback(requestId, adId,
                AdvertReport.EventType.VideoEnd, buildExtra(), "17", posId,
                new ApiCallback<BaseData>() {
                    @Override
                    public void onSuccess(BaseData bean) {
                        // A null or non-true status ends with no listener callback, unlike a
                        // request failure, which maps to onVideoError.
                        if (bean == null || !bean.isStatus()) {
                            return;
                        }
                        runOnUi(() -> {
                            if (adListener != null) {
                                adListener.onRewardResult(requestId, "");
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        runOnUi(() -> {
                            if (adListener != null) {
                                adListener.onVideoError();
                            }
                        });
                    }
                });
    }
}
