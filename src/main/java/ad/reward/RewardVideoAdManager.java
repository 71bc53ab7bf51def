/*
 * Loads a reward video through the ad SDK, shows it as soon as it loads, and reports each stage to
 * the backend through GmAdReporter and AdStatReporter. The class is its own SDK listener. A call
 * to load or loadWithPosId resets the shared singleton fields and starts a fresh request with a
 * new uuid. The SDK callbacks then read those same fields, so a second load before the first ad
 * closes replaces the listener, uuid and ad object that the first ad's later callbacks see. The
 * caller's listener hears clicks, completion and errors, and after close it hears of a
 * server-confirmed reward.
 */
package ad.reward;

import android.app.Activity;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.velvarix.leduobao.bean.BaseData;

import ad.reward.gromore.GmAdReporter;
import app.common.TaskUtils;
import app.promo.AdStatReporter;
import app.util.AdUtils;
import net.callback.ApiCallback;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 激励视频广告管理器
 */
public class RewardVideoAdManager implements RewardVideoADListener {
    /**
     * Lazily created singleton; it is volatile so the double-checked locking in getInstance
     * publishes a fully built object.
     */
    public static volatile RewardVideoAdManager instance;
    public RewardVideoAD rewardVideo;
    /**
     * Default scene passed to TaskUtils.getCodeOrDefault until a load call overwrites it.
     */
    public String scene = "TASK";
    /**
     * A new value is generated for each request in loadRewardVideo, and it ties together every
     * report about one ad.
     */
    public String uuid;
    public String unitId    = "";
    public String extra     = "";
    public RewardAdListener listener;
    /**
     * Weak so the singleton does not keep a finished Activity alive; callbacks skip UI work once
     * it has been cleared.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Set by onReward and reset on each load; handleClose sends nothing unless it is true.
     */
    public boolean rewarded = false;

    /**
     * The unsynchronized check skips the lock once the instance exists; the second check inside
     * the lock stops two threads from each creating one.
     */
    public static RewardVideoAdManager getInstance() {
        if (instance == null) {
            synchronized (RewardVideoAdManager.class) {
                if (instance == null) {
                    instance = new RewardVideoAdManager();
                }
            }
        }
        return instance;
    }

    /** 加载激励视频 */
    public void load(Activity activity, String scene, String extra, RewardAdListener listener) {
        this.activityRef   = new WeakReference<>(activity);
        this.scene         = scene;
        this.extra         = extra;
        this.listener      = listener;
        // Cleared before each request so that a reward from a previous ad cannot make the next
        // close count as rewarded.
        this.rewarded      = false;
        // Unlike loadWithPosId, the unit id comes from defaultExtra rather than from the caller.
        this.unitId        = defaultExtra();
        loadRewardVideo();
    }

    public void loadWithPosId(Activity activity, String scene, String extra, String posId, RewardAdListener listener) {
        this.activityRef   = new WeakReference<>(activity);
        this.scene         = scene;
        this.extra         = extra;
        this.listener      = listener;
        this.rewarded      = false;
        this.unitId        = posId;
        loadRewardVideo();
    }

    /**
     * hasShown stops the same ad from being shown twice. The loaded report goes out with shown = 1
     * whether or not showAD was called.
     */
    @Override public void onADLoad() {
        if (rewardVideo != null && !rewardVideo.hasShown()) {
            rewardVideo.showAD();
        }
        onAdLoaded(1);
    }

    @Override public void onVideoCached() {}

    /**
     * Reports action type "1" together with the current ad's eCPM.
     */
    @Override public void onADShow() {
        onAdAction("1");
    }

    @Override public void onADExpose() {}
    /**
     * The listener is told first, then the click is reported as action type "6".
     */
    @Override public void onADClick() {
        if (listener != null) {
            listener.onAdClick();
        }
        onAdAction("6");
    }

    @Override public void onVideoComplete() {
        if (listener != null) {
            listener.onVideoComplete();
        }
    }

    @Override public void onADClose() {
        handleClose(listener);
    }

    /**
     * The listener callback is posted to the UI thread only while the Activity is alive. The error
     * report is sent either way, provided the SDK supplies an error object.
     */
    @Override public void onError(AdError adError) {
        Activity activity = activityRef.get();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                if (listener != null) {
                    listener.onVideoError();
                }
            });
        }
        if (adError != null) {
            onAdError("" + adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    /**
     * Only marks the reward; the listener hears of it later, in handleClose, once the server
     * accepts the close report.
     */
    @Override public void onReward(Map<String, Object> map) {
        rewarded = true;
    }

    /**
     * Position value sent with every report, computed by TaskUtils.getCodeOrDefault from scene and
     * extra.
     */
    private String buildExtra() {
        return TaskUtils.getCodeOrDefault(scene, extra);
    }

    /**
     * Wraps reportAdnEvent; with no ad object it sends an empty eCPM and "0" as the ad type.
     * Exceptions from the SDK getters or from the reporter are swallowed, so they do not propagate
     * into the SDK callback.
     */
    private void onAdAction(String type) {
        try {
            if (rewardVideo != null) {
                GmAdReporter.getInstance().reportAdnEvent(uuid, 2, unitId, buildExtra(), type, "", "" + rewardVideo.getECPM(),
                        "" + rewardVideo.getRewardAdType(), "ylh", "");
            } else {
                GmAdReporter.getInstance().reportAdnEvent(uuid, 2, unitId, buildExtra(), type, "", "", "0", "ylh", "");
            }
        } catch (Exception ignored) {}
    }

    /**
     * The listener hears of a reward only if onReward fired and the server reply has status true.
     * A failed report calls onVideoError; a false status ends silently. The listener, uuid and ad
     * are the ones captured at close time.
     */
    private void handleClose(RewardAdListener listener) {
        if (!rewarded) {
            return;
        }
        // Captured now because a new load may replace uuid and rewardVideo before the asynchronous
        // reply arrives.
        final String closeUuid = uuid;
        final RewardVideoAD closeAd = rewardVideo;
        try {
            if (rewardVideo != null) {
                // The close is reported as action type "3", and the reply to this report decides
                // whether the reward is granted.
                GmAdReporter.getInstance().reportAdnEventWithCallback(uuid, 2, unitId, buildExtra(), "3", "",
                        "" + rewardVideo.getECPM(), "" + rewardVideo.getRewardAdType(), "ylh", "", new ApiCallback<BaseData>() {
                            @Override public void onSuccess(BaseData baseData) {
                                Activity activity = activityRef.get();
                                // All three conditions must hold: a non-null reply, status true,
                                // and an Activity that is still alive. Only then is the listener
                                // called, on the UI thread.
                                if (baseData != null && baseData.isStatus() && activity != null) {
                                    activity.runOnUiThread(() -> {
                                        if (listener != null) {
                                            listener.onRewardResult(closeUuid, "" + closeAd.getECPM());
                                        }
                                    });
                                }
                            }

                            @Override public void onFailure(int i, String s) {
                                if (listener != null) {
                                    listener.onVideoError();
                                }
                            }
                        });
            } else {
                // Without an ad object, the eCPM is empty both in the report and in
                // onRewardResult.
                GmAdReporter.getInstance().reportAdnEventWithCallback(uuid, 2, unitId, buildExtra(), "3", "", "", "0", "ylh", "",
                        new ApiCallback<BaseData>() {
                            @Override public void onSuccess(BaseData baseData) {
                                Activity activity = activityRef.get();
                                if (baseData != null && baseData.isStatus() && activity != null) {
                                    activity.runOnUiThread(() -> {
                                        if (listener != null) {
                                            listener.onRewardResult(closeUuid, "");
                                        }
                                    });
                                }
                            }

                            @Override public void onFailure(int i, String s) {
                                if (listener != null) {
                                    listener.onVideoError();
                                }
                            }
                        });
            }
        } catch (Exception ignored) {}
    }

    /**
     * Sends the loaded statistics to both reporters; shown is passed straight through to
     * AdStatReporter.
     */
    private void onAdLoaded(int shown) {
        AdStatReporter.getInstance().reportLoaded(2, 2, unitId, shown, buildExtra());
        GmAdReporter.getInstance().reportOtherEvent(uuid, 2, unitId, buildExtra());
    }

    private void onAdError(String errorCode, String errorMsg) {
        GmAdReporter.getInstance().reportLoadError(uuid, 2, unitId, errorCode, errorMsg, buildExtra());
    }

    private void onAdVideoError(String errorCode, String errorMsg) {
        GmAdReporter.getInstance().reportVideoError(uuid, 2, unitId, errorCode, errorMsg, buildExtra());
    }

    /**
     * Request reports sent right after loadAD starts. Because the type here is 2, reportShowEvent
     * also remembers this uuid as the last request.
     */
    private void onAdReportLoaded() {
        AdStatReporter.getInstance().reportRequest(2, 2, unitId, 1, buildExtra());
        GmAdReporter.getInstance().reportShowEvent(uuid, 2, unitId, buildExtra());
    }

    private String defaultExtra() {
        return "";
    }


    /**
     * uuid is set first so that the request report and every callback carry this request's id.
     */
    private void loadRewardVideo() {
        uuid        = AdUtils.generateId();
        rewardVideo = new RewardVideoAD(activityRef.get(), unitId, this);
        rewardVideo.loadAD();
        onAdReportLoaded();
    }
}
