/*
 * Runs a rewarded-video flow from a user tap to a reward callback. It asks for permissions, checks
 * a daily cap and a client or server cooldown, then picks an ad source from the global
 * ShuaApplication.advertConfig and falls back to another source when a video fails. Both entry
 * paths end in loadRewardConfig, which hands off to a per-source loader. The first path is
 * requestRewardWithPermission, then startRewardFlow, then showRewardWithLimit; the second is
 * requestReward, then checkAdDelayThenShow, then showRewardIfAllowed. One lazily built controller
 * holds the task mode, counters, the otherEnd flag and timestamps, and server and ad callbacks
 * read them later than they were written.
 */
package ad.reward;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.blankj.utilcode.util.PermissionUtils;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPreloadRequestInfo;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.velvarix.leduobao.MainActivity;
import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.advert.RewardAdvertFragment;
import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.ThirdAdvertBean;
import com.velvarix.leduobao.bean.advert.AdvertConfigBean;
import com.velvarix.leduobao.bean.advert.AdvertConfigList;
import com.velvarix.leduobao.bean.advert.AdvertDelayBean;
import com.velvarix.leduobao.bean.advert.RewardConfigBean;
import com.velvarix.leduobao.ui.gift.H5Activity;

import app.common.TaskUtils;
import app.config.ApiClient;
import app.config.AppConfig;
import app.config.UserPrefs;
import app.promo.MembershipChecker;
import ad.reward.gromore.RewardGmManager;
import app.util.AppHelper;
import app.util.DateUtils;
import app.util.ScreenUtils;
import app.util.ToastUtils2;
import net.callback.ApiCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 统一的激励广告控制器
 * 封装了冷却管控、按渠道选择广告、看广告——领奖的流程逻辑
 */
public class RewardAdController {
    /**
     * Set by getInstance inside the class lock; volatile so the unlocked first read there sees a
     * fully constructed controller.
     */
    public static volatile RewardAdController instance;

    /** 最小点击间隔（毫秒），防止快速重复点击 */
    public static final long MIN_INTERVAL_MS = 4000;
    /**
     * Time of the last tap that isThrottled let through; static, so one window is shared by every
     * show path and every scene.
     */
    public static long lastClickTime;
    /**
     * Time of the last recorded reward outside task mode; 0 means none yet, which
     * checkRewardCooldown treats as no cooldown at all.
     */
    public static long lastRewardTime;

    /**
     * Rewritten by each startRewardFlow call (true only for scene TASK) and set false by
     * checkAdDelayThenShow. Reward callbacks read it when the reward arrives, so a newer flow
     * started while an ad plays changes how that earlier reward is stamped.
     */
    public boolean taskMode = false;
    /**
     * Copied from isOther_end in fetchThirdAdvert replies; while true, loadThirdAdvert and
     * loadThirdAdvertForBean skip the server call and load the ad directly.
     */
    public boolean otherEnd = false;
    /**
     * When the last reward was stamped; 0 means none, and getElapsedSeconds turns it into the
     * seconds value sent with the next server report.
     */
    public long lastAdFinishTime = 0;
    /**
     * Cleared by each third-party load step; showRewardWithLimit stamps lastAdFinishTime only
     * while it is false.
     */
    public boolean rewardInFlight = false;
    /**
     * 广告请求计数
     */
    public int requestCount = 0;

    /**
     * 展示计数
     */
    public int showCount = 0;

    /**
     * 限制倒计时开始时间
     */
    public long cooldownStart = 0;

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both saw
     * null from each building a controller.
     */
    public static RewardAdController getInstance() {
        if (instance == null) {
            synchronized (RewardAdController.class) {
                if (instance == null) {
                    instance = new RewardAdController();
                }
            }
        }
        return instance;
    }

    /**
     * 检查是否在防抖间隔内（4 秒）
     */
    public static boolean isThrottled() {
        // Rejected taps do not move lastClickTime, so the window counts from the last accepted
        // tap: accepted at t=10000, a tap at 13000 is refused, and one at 14000 passes.
        if (System.currentTimeMillis() - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        // The accepted time is stored only here, so each call that returns false starts the next
        // 4-second window; a caller should test it once per attempt.
        lastClickTime = System.currentTimeMillis();
        return false;
    }

    /**
     * 检查是否达到每日展示上限
     */
    private boolean isDailyLimitReached() {
        try {
            // Today's formatted date is the preference key, so each date keeps its own view count.
            String date = DateUtils.formatDate(new Date());
            int count = UserPrefs.getInstance().getIntForKey(date);
            // The cap is reached at equality: with a limit of 10, a stored count of 10 already
            // blocks.
            if (count >= ShuaApplication.dailyRewardAdLimit) {
                return true;
            }
        } catch (Exception ignored) {
        }
        // Any exception while reading the date or count falls through to here, so a read error is
        // treated as the cap not being reached.
        return false;
    }

    /**
     * 获取剩余冷却时间（秒），0 表示无需等待
     */
    public int getRemainingCooldown() {
        // Returns 0 when the countdown switch in UserPrefs is off or when setCooldownStart has not
        // been given a time.
        if (!UserPrefs.getInstance().isAdvertLimitCountdownStatus() || cooldownStart == 0) {
            return 0;
        }
        // Example: a 30-second countdown with a start 12,500 ms ago gives elapsed 12, since
        // integer division drops the fraction, and the method returns 18.
        int elapsed = (int) ((System.currentTimeMillis() - cooldownStart) / 1000);
        // A negative elapsed value, from a start time ahead of the clock, counts as no cooldown
        // and returns 0.
        if (elapsed >= 0 && elapsed < UserPrefs.getInstance().getAdvertLimitCountdownSecond()) {
            return UserPrefs.getInstance().getAdvertLimitCountdownSecond() - elapsed;
        }
        return 0;
    }

    /**
     * 设置限制倒计时开始时间
     */
    public void setCooldownStart(long time) {
        this.cooldownStart = time;
    }

    /**
     * 检查每日上限，TASK 场景直接展示，其余场景先向服务器检查广告延迟
     *
     * @param activity 所在 Activity
     * @param scene    场景标识
     * @param listener 奖励结果回调
     */
    public void startRewardFlow(Activity activity, String scene, String extra, RewardAdListener listener) {
        // The daily cap is checked before anything else and ends the flow with only a toast; the
        // listener receives no callback.
        if (isDailyLimitReached()) {
            ToastUtils2.showShort(activity, "今日观看已达上限，明日再看");
            return;
        }

        // scene must be non-null because equals is called on it. TASK skips the server check and
        // passes forceThrough true, so showRewardWithLimit also skips the client cooldown.
        if (scene.equals("TASK")) {
            taskMode = true;
            showRewardWithLimit(activity, scene, extra, listener, true);
        } else {
            taskMode = false;
            // With server control on, the server decides. Status true forwards with forceThrough
            // true, since the server has already approved the timing. Status false shows the wait
            // popup with the server's seconds, and no ad loads.
            if (UserPrefs.getInstance().isAdvertServerStatus()) {
                ApiClient.getInstance().getAdvertDelay(scene, new ApiCallback<BaseData<AdvertDelayBean>>() {
                    @Override
                    public void onSuccess(BaseData<AdvertDelayBean> data) {
                        // A null body or any code other than 200 ends in a generic toast. With
                        // code 200, getData() is dereferenced without a null test.
                        if (data != null && data.getCode() == 200) {
                            if (data.getData().isStatus()) {
                                showRewardWithLimit(activity, scene, extra, listener, true);
                            } else {
                                ScreenUtils.showAdvertDelayPopup(activity, data.getData().getSecond());
                            }
                        } else {
                            ToastUtils2.showShort(activity, "广告错误，请重试!");
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // A request failure shows the server message, and the listener again gets
                        // no callback.
                        ToastUtils2.showShort(activity, message);
                    }
                });
            } else {
                // With server control off, forceThrough is false, so showRewardWithLimit applies
                // checkRewardCooldown for every scene except TASK.
                showRewardWithLimit(activity, scene, extra, listener, false);
            }
        }
    }

    /**
     * 向服务器检查广告延迟后展示广告
     *
     * @param activity 所在 Activity
     * @param scene    场景标识
     * @param listener 奖励结果回调
     */
    public void checkAdDelayThenShow(Activity activity, String scene, RewardAdListener listener) {
        // Same server gate as startRewardFlow but with no daily-cap check and always outside task
        // mode. It ends in showRewardIfAllowed, which loads the super config instead of the
        // per-scene entry.
        taskMode = false;
        if (UserPrefs.getInstance().isAdvertServerStatus()) {
            ApiClient.getInstance().getAdvertDelay(scene, new ApiCallback<BaseData<AdvertDelayBean>>() {
                @Override
                public void onSuccess(BaseData<AdvertDelayBean> data) {
                    if (data != null && data.getCode() == 200) {
                        if (data.getData().isStatus()) {
                            showRewardIfAllowed(activity, scene, listener, true);
                        } else {
                            ScreenUtils.showAdvertDelayPopup(activity, data.getData().getSecond());
                        }
                    } else {
                        ToastUtils2.showShort(activity, "广告错误，请重试!");
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    ToastUtils2.showShort(activity, message);
                }
            });
        } else {
            // With server control off, forceThrough false lets showRewardIfAllowed apply the
            // client cooldown.
            showRewardIfAllowed(activity, scene, listener, false);
        }
    }

    /**
     * 展示计数除以 3 余 1 时返回 true
     */
    private boolean isEveryThirdShow() {
        return (showCount % 3) == 1;
    }

    /**
     * 加载广告配置并根据渠道类型显示广告
     * 配置缺失时使用默认的穿山甲广告
     */
    private void loadRewardConfig(Activity activity, String scene, String extra, boolean forceShow, RewardAdListener listener) {
        // The config is read from the global at call time. A missing list, reward block or chosen
        // entry sends the request to loadDefaultReward, which loads with no slot id.
        AdvertConfigList advertConfig = ShuaApplication.advertConfig;
        if (advertConfig == null) {
            loadDefaultReward(activity, scene, extra, forceShow, listener);
            return;
        }
        RewardConfigBean reword = advertConfig.getReword();
        if (reword == null) {
            loadDefaultReward(activity, scene, extra, forceShow, listener);
            return;
        }

        AdvertConfigBean superConfig;
        // A forced show uses the one super config for every scene; otherwise the entry is looked
        // up by scene name.
        if (forceShow) {
            superConfig = reword.getSuperConfigBean();
        } else {
            // 根据场景获取对应广告
            superConfig = reword.getConfigByType(scene);
        }

        if (superConfig == null) {
            loadDefaultReward(activity, scene, extra, forceShow, listener);
            return;
        }

        String originId = superConfig.getOrigin_id();
        // Source flags are tested in a fixed order: Ks, Baidu, self, then Tencent. The first true
        // flag wins, and an entry with none set reaches the last block.
        if (superConfig.isKs()) {
            loadKsReward(activity, scene, extra, originId, forceShow, listener);
            return;
        }
        if (superConfig.isBaidu()) {
            loadBaiduReward(activity, scene, extra, originId, forceShow, listener);
            return;
        }
        if (superConfig.isSelf()) {
            RewardAdvertFragment fragment = RewardAdvertFragment.newInstance(scene, extra, originId);
            fragment.setListener(listener);
            // The self-hosted fragment is placed over android.R.id.content only from MainActivity
            // or H5Activity. From any other Activity nothing is shown and the listener is never
            // called.
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).showFragment(android.R.id.content, fragment, true);
            } else if (activity instanceof H5Activity) {
                ((H5Activity) activity).showFragment(android.R.id.content, fragment, true);
            }
            return;
        }
        if (superConfig.isTencent()) {
            loadTencentReward(activity, scene, extra, originId, forceShow, listener);
            return;
        }

        // When no source flag is set, a forced show loads straight into the configured slot. A
        // non-forced show first goes through the server report in loadThirdAdvertForBean.
        if (forceShow) {
            // 强制展示,直接拉取穿山甲广告
            loadDefaultRewardWithSlot(activity, scene, extra, originId, true, listener);
        } else {
            // 非强制展示
            loadThirdAdvertForBean(activity, scene, extra, originId, reword, listener);
        }
    }

    /**
     * Wraps the caller's listener so that a reward also stamps lastRewardTime (outside task mode)
     * and lastAdFinishTime. Click and completion events are forwarded unchanged, each guarded by a
     * null test.
     */
    private void loadBaiduReward(Activity activity, String scene, String extra, String originId, boolean forceShow, RewardAdListener listener) {
        BaiduRewardAd.getInstance().show(activity, scene, extra, originId, new RewardAdListener() {
            @Override
            public void onRewardResult(String rewardName, String rewardAmount) {
                if (listener != null) {
                    listener.onRewardResult(rewardName, rewardAmount);
                }
                if (!isTaskMode(RewardAdController.this)) {
                    setLastRewardTime(System.currentTimeMillis());
                }
                lastAdFinishTime = System.currentTimeMillis();
            }

            @Override
            public void onAdClick() {
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onVideoComplete() {
                if (listener != null) {
                    listener.onVideoComplete();
                }
            }

            @Override
            public void onVideoError() {
                // A forced show that fails retries through showRewardByConfig with the caller's
                // own listener, so a second failure goes to the caller rather than back into this
                // wrapper.
                if (forceShow) {
                    // 尝试其他备选方案
                    showRewardByConfig(activity, scene, extra, listener);
                } else {
                    // tryShowReward returns false for every input, so a non-forced failure always
                    // goes on to loadThirdAdvert with an empty slot id.
                    boolean showResult = tryShowReward(activity, scene, extra, forceShow, listener);
                    if (!showResult) {
                        loadThirdAdvert(activity, scene, extra, "", listener);
                    }
                }
            }
        });
    }

    /**
     * Same wrapper as loadBaiduReward, around KuaishouRewardAd. A reward stamps the shared times
     * before returning, and errors take the same two fallbacks.
     */
    private void loadKsReward(Activity activity, String scene, String extra, String originId, boolean forceShow, RewardAdListener listener) {
        KuaishouRewardAd.getInstance().show(activity, scene, extra, originId, new RewardAdListener() {
            @Override
            public void onRewardResult(String rewardName, String rewardAmount) {
                if (listener != null) {
                    listener.onRewardResult(rewardName, rewardAmount);
                }
                if (!isTaskMode(RewardAdController.this)) {
                    setLastRewardTime(System.currentTimeMillis());
                }
                lastAdFinishTime = System.currentTimeMillis();
            }

            @Override
            public void onAdClick() {
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onVideoComplete() {
                if (listener != null) {
                    listener.onVideoComplete();
                }
            }

            @Override
            public void onVideoError() {
                // A forced failure uses the super-config fallback. A non-forced one reaches
                // loadThirdAdvert with an empty slot id, because tryShowReward returns false.
                if (forceShow) {
                    // 尝试其他备选方案
                    showRewardByConfig(activity, scene, extra, listener);
                } else {
                    boolean showResult = tryShowReward(activity, scene, extra, forceShow, listener);
                    if (!showResult) {
                        loadThirdAdvert(activity, scene, extra, "", listener);
                    }
                }
            }
        });
    }

    /**
     * Unlike the Ks and Baidu wrappers, this reward callback only forwards the result. It does not
     * stamp lastRewardTime or lastAdFinishTime.
     */
    private void loadTencentReward(Activity activity, String scene, String extra, String originId, boolean forceShow, RewardAdListener listener) {
        RewardVideoAdManager.getInstance().loadWithPosId(activity, scene, extra, originId, new RewardAdListener() {
            @Override
            public void onRewardResult(String rewardName, String rewardAmount) {
                if (listener != null) {
                    listener.onRewardResult(rewardName, rewardAmount);
                }
            }

            @Override
            public void onAdClick() {
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onVideoComplete() {
                if (listener != null) {
                    listener.onVideoComplete();
                }
            }

            @Override
            public void onVideoError() {
                // A forced failure falls back to the super config. A non-forced failure loads
                // through RewardGmManager.init with the caller's listener unwrapped, so its events
                // reach the caller with no stamping here.
                if (forceShow) {
                    // 尝试其他备选方案
                    showRewardByConfig(activity, scene, extra, listener);
                } else {
                    // 尝试穿山甲广告
                    RewardGmManager.getInstance().init(activity, scene, extra, listener);
                }
            }
        });
    }

    /**
     * 根据配置展示广告
     */
    private void showRewardByConfig(Activity activity, String scene, String extra, RewardAdListener listener) {
        // Fallback after a forced show fails. The caller's listener is passed on unwrapped in
        // every branch, so errors from these loads go to the caller and not to another retry
        // defined in this class. listener must be non-null, since a missing config calls
        // onVideoError on it directly.
        AdvertConfigList advertConfig = ShuaApplication.advertConfig;
        if (advertConfig == null) {
            listener.onVideoError();
            return;
        }
        RewardConfigBean rewardConfigBean = advertConfig.getReword();
        if (rewardConfigBean == null) {
            listener.onVideoError();
            return;
        }

        // Always the super config, checked in the same source order as loadRewardConfig.
        AdvertConfigBean superConfig = rewardConfigBean.getSuperConfigBean();
        if (superConfig == null) {
            listener.onVideoError();
            return;
        }
        String originId = superConfig.getOrigin_id();

        if (superConfig.isKs()) {
            KuaishouRewardAd.getInstance().show(activity, scene, extra, originId, listener);
            return;
        }
        if (superConfig.isBaidu()) {
            BaiduRewardAd.getInstance().show(activity, scene, extra, originId, listener);
            return;
        }
        if (superConfig.isSelf()) {
            RewardAdvertFragment fragment = RewardAdvertFragment.newInstance(scene, extra, originId);
            fragment.setListener(listener);
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).showFragment(android.R.id.content, fragment, true);
            } else if (activity instanceof H5Activity) {
                ((H5Activity) activity).showFragment(android.R.id.content, fragment, true);
            }
            return;
        }
        if (superConfig.isTencent()) {
            RewardVideoAdManager.getInstance().loadWithPosId(activity, scene, extra, originId, listener);
        } else {
            // With no source flag set, loadThirdAdvert reports to the server (unless otherEnd is
            // set) and then loads this origin id.
            loadThirdAdvert(activity, scene, extra, originId, listener);
        }

    }

    /**
     * Used when no usable config exists. It loads through RewardGmManager.init with no slot id and
     * stamps the shared times on reward, like the other wrappers.
     */
    private void loadDefaultReward(Activity activity, String scene, String extra, boolean forceShow, RewardAdListener listener) {
        RewardGmManager.getInstance().init(activity, scene, extra, new RewardAdListener() {
            @Override
            public void onRewardResult(String rewardName, String rewardAmount) {
                if (listener != null) {
                    listener.onRewardResult(rewardName, rewardAmount);
                }
                if (!isTaskMode(RewardAdController.this)) {
                    setLastRewardTime(System.currentTimeMillis());
                }
                lastAdFinishTime = System.currentTimeMillis();
            }

            @Override
            public void onAdClick() {
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onVideoComplete() {
                if (listener != null) {
                    listener.onVideoComplete();
                }
            }

            @Override
            public void onVideoError() {
                // When forceShow is false, an error here is passed on to the listener.
                if (forceShow) {
                    // 尝试其他备选方案
                    showRewardByConfig(activity, scene, extra, listener);
                } else if (listener != null) {
                    listener.onVideoError();
                }
            }
        });
    }

    /**
     * Same wrapper as loadDefaultReward but with an explicit slot id through initWithSlot.
     * loadRewardConfig calls it with forceShow true, so it retries through showRewardByConfig.
     * loadRandomPangleReward calls it with false, so it reports errors straight to the listener.
     */
    private void loadDefaultRewardWithSlot(Activity activity, String scene, String extra, String originId, boolean forceShow, RewardAdListener listener) {
        RewardGmManager.getInstance().initWithSlot(activity, scene, extra, originId, new RewardAdListener() {
            @Override
            public void onRewardResult(String rewardName, String rewardAmount) {
                if (listener != null) {
                    listener.onRewardResult(rewardName, rewardAmount);
                }
                if (!isTaskMode(RewardAdController.this)) {
                    setLastRewardTime(System.currentTimeMillis());
                }
                lastAdFinishTime = System.currentTimeMillis();
            }

            @Override
            public void onAdClick() {
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onVideoComplete() {
                if (listener != null) {
                    listener.onVideoComplete();
                }
            }

            @Override
            public void onVideoError() {
                if (forceShow) {
                    // 尝试其他备选方案
                    showRewardByConfig(activity, scene, extra, listener);
                } else {
                    // As in loadDefaultReward, a non-forced error here is forwarded to the
                    // listener.
                    if (listener != null) {
                        listener.onVideoError();
                    }
                }
            }
        });
    }

    private void loadRandomPangleReward(Activity activity, String scene, String extra, String originId, RewardConfigBean config, RewardAdListener listener) {
        // Clears rewardInFlight and counts the load only after the server report, so each report
        // sends the number of earlier loads. The first report sends 0, and this load then raises
        // the count to 1.
        rewardInFlight = false;
        requestCount++;

        // When the config has a random entry, its origin id replaces the one passed in; both
        // branches load through loadDefaultRewardWithSlot with forceShow false.
        AdvertConfigBean randomConfig = config.getRandomPangle();
        if (randomConfig == null) {
            // 穿山甲广告
            loadDefaultRewardWithSlot(activity, scene, extra, originId, false, listener);
        } else {
            // 穿山甲广告
            String randomOriginId = randomConfig.getOrigin_id();
            loadDefaultRewardWithSlot(activity, scene, extra, randomOriginId, false, listener);
        }
    }

    /**
     * Counts the load like loadRandomPangleReward but passes the caller's listener straight to
     * initWithSlot, so no times are stamped at this level.
     */
    private void loadRewardAd(Activity activity, String scene, String extra, String originId, RewardAdListener listener) {
        rewardInFlight = false;
        requestCount++;
        RewardGmManager.getInstance().initWithSlot(activity, scene, extra, originId, listener);
    }

    /**
     * While otherEnd is false, each load first reports the elapsed seconds, requestCount and the
     * scene key to fetchThirdAdvert. Every outcome, whether success, a non-200 code or a failure,
     * goes on to loadRandomPangleReward, so the reply never blocks the ad.
     */
    private void loadThirdAdvertForBean(Activity activity, String scene, String extra, String originId, RewardConfigBean config, RewardAdListener listener) {
        rewardInFlight = false;

        if (!otherEnd) {
            ApiClient.getInstance().fetchThirdAdvert(getElapsedSeconds(), requestCount, buildAdKey(scene, extra), new ApiCallback<BaseData<ThirdAdvertBean>>() {
                @Override
                public void onSuccess(BaseData<ThirdAdvertBean> data) {
                    if (data != null && data.getCode() == 200 && data.getData() != null) {
                        // The only use made of a good reply: once the server returns true, later
                        // loads skip the report entirely.
                        otherEnd = data.getData().isOther_end();
                        data.getData().getAdvert_type();
                        // 穿山甲广告
                        loadRandomPangleReward(activity, scene, extra, originId, config, listener);
                    } else {
                        // 穿山甲广告
                        loadRandomPangleReward(activity, scene, extra, originId, config, listener);
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    // 穿山甲广告
                    loadRandomPangleReward(activity, scene, extra, originId, config, listener);
                }
            });
        } else {
            // 穿山甲广告
            loadRandomPangleReward(activity, scene, extra, originId, config, listener);
        }
    }

    /**
     * Same report-then-load pattern as loadThirdAdvertForBean. Every outcome ends in loadRewardAd
     * with the given origin id, which can be empty when reached from a failed non-forced show.
     */
    private void loadThirdAdvert(Activity activity, String scene, String extra, String originId, RewardAdListener listener) {
        rewardInFlight = false;

        if (!otherEnd) {
            ApiClient.getInstance().fetchThirdAdvert(getElapsedSeconds(), requestCount, buildAdKey(scene, extra), new ApiCallback<BaseData<ThirdAdvertBean>>() {
                @Override
                public void onSuccess(BaseData<ThirdAdvertBean> data) {
                    if (data != null && data.getCode() == 200 && data.getData() != null) {
                        otherEnd = data.getData().isOther_end();
                        data.getData().getAdvert_type();
                        // 穿山甲广告
                        loadRewardAd(activity, scene, extra, originId, listener);
                    } else {
                        // 穿山甲广告
                        loadRewardAd(activity, scene, extra, originId, listener);
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    // 穿山甲广告
                    loadRewardAd(activity, scene, extra, originId, listener);
                }
            });
        } else {
            // 穿山甲广告
            loadRewardAd(activity, scene, extra, originId, listener);
        }
    }

    /**
     * 构建广告 key
     */
    private String buildAdKey(String scene, String extra) {
        return TaskUtils.getCodeOrDefault(scene, extra);
    }

    private boolean tryShowReward(Activity activity, String scene,String extra, boolean forceShow, RewardAdListener listener) {
        // Always false, so the non-forced error handlers in loadBaiduReward and loadKsReward
        // always fall through to loadThirdAdvert.
        return false;
    }

    /**
     * 完整请求广告领奖流程（含权限检查、广告延迟检查）。
     */
    public void requestReward(Activity activity, String scene, RewardAdListener listener) {
        // The full permission request is made only when ads are enabled, test mode is off and the
        // second-dialog flag is unset. This path ends in checkAdDelayThenShow, which does not
        // check the daily cap.
        boolean needCheckPermission = AppConfig.isAdEnabled
                && !AppConfig.isTestMode
                && !UserPrefs.getInstance().isSecondPermissionDialog();

        // Granting and denying both continue to the ad, so permissions never block it. Only a
        // denial sets the flag, so after a grant this branch runs again on the next call.
        if (needCheckPermission) {
            PermissionUtils.permission("android.permission.ACCESS_COARSE_LOCATION",
                            "android.permission.ACCESS_FINE_LOCATION",
                            "android.permission.READ_PHONE_STATE",
                            "android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE")
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            checkAdDelayThenShow(activity, scene, listener);
                        }

                        @Override
                        public void onDenied() {
                            checkAdDelayThenShow(activity, scene, listener);
                            UserPrefs.getInstance().setSecondPermissionDialog(true);
                        }
                    })
                    .request();
        } else if (!UserPrefs.getInstance().isSecondPermissionDialog()) {
            // 当日计数为 5 时再次申请定位权限
            try {
                // Reached only when ads are off or test mode is on and the flag is unset. If
                // today's count is exactly 5, a location-only request is made.
                String date = DateUtils.formatDate(new Date());
                int count = UserPrefs.getInstance().getIntForKey(date);
                // The match must be exact: a count of 4 or 6 continues without a prompt. Either
                // answer to the prompt sets the flag, so the prompt is not shown again.
                if (count == 5) {
                    PermissionUtils.permission("android.permission.ACCESS_COARSE_LOCATION",
                                    "android.permission.ACCESS_FINE_LOCATION")
                            .callback(new PermissionUtils.SimpleCallback() {
                                @Override
                                public void onGranted() {
                                    checkAdDelayThenShow(activity, scene, listener);
                                    UserPrefs.getInstance().setSecondPermissionDialog(true);
                                }

                                @Override
                                public void onDenied() {
                                    checkAdDelayThenShow(activity, scene, listener);
                                    UserPrefs.getInstance().setSecondPermissionDialog(true);
                                }
                            })
                            .request();
                } else {
                    checkAdDelayThenShow(activity, scene, listener);
                }
            } catch (Exception e) {
                // A failure reading today's count continues to the ad without prompting.
                checkAdDelayThenShow(activity, scene, listener);
            }
        } else {
            // Once the flag is set, no permission prompt is shown again on this path.
            checkAdDelayThenShow(activity, scene, listener);
        }
    }

    /**
     * 检查广告冷却时间，冷却中时弹出提示并返回 true
     */
    public static boolean checkRewardCooldown(Context context) {
        // Example: with a client limit of 60 seconds and the last reward 45 s ago, elapsed is 45,
        // the popup shows 15 and the method returns true.
        int elapsedSeconds = (int) ((System.currentTimeMillis() - lastRewardTime) / 1000);
        // A lastRewardTime of 0 or a negative elapsed value never counts as cooling down, and the
        // limit only applies while the client switch in UserPrefs is on.
        if (UserPrefs.getInstance().isAdvertClientStatus()
                && lastRewardTime != 0
                && elapsedSeconds >= 0
                && elapsedSeconds < UserPrefs.getInstance().getAdvertClientTime()) {
            ScreenUtils.showAdvertDelayPopup(context,
                    UserPrefs.getInstance().getAdvertClientTime() - elapsedSeconds);
            return true;
        }
        return false;
    }

    private int getElapsedSeconds() {
        try {
            // With no recorded finish, the report sends 360 instead of a value counted from time
            // 0.
            if (lastAdFinishTime == 0) return 360;
            int seconds = (int) (System.currentTimeMillis() - lastAdFinishTime) / 1000;
            // A zero or negative result, as when a finish was stamped within the last second, also
            // reports 360.
            return seconds > 0 ? seconds : 360;
        } catch (Exception e) {
            return 360;
        }
    }

    /**
     * Set the last reward time
     */
    public static long setLastRewardTime(long time) {
        // Returns the time it stored, so a caller can use it inline.
        lastRewardTime = time;
        return time;
    }

    /**
     * Notify a new withdraw request
     */
    public static void notifyNewWithdraw(RewardAdController controller, Activity activity, String scene) {
        controller.onNewWithdraw(activity, scene);
    }

    /**
     * Preload the reward video
     */
    public void preloadRewardVideo(Activity activity) {
        // Preloads only for logged-in users; the slot carries the user id from UserPrefs.
        if (!UserPrefs.getInstance().isLoggedIn()) return;
        Map<String, String> map = new HashMap<>();
        // The custom data map is keyed per network and travels with the slot.
        map.put("pangle", "pangle media_extra");//pangle
        map.put("gdt", "gdt custom data");
        map.put("ks", "ks custom data");//kuaishou
        String unitId = "YOUR_REWARD_AD_UNIT_ID";
        // The slot is muted, portrait, rewards 100 元宝 and has bid notification on.
        GMAdSlotRewardVideo rewardVideoAdSlot = new GMAdSlotRewardVideo.Builder()
                .setMuted(true)
                .setVolume(0.0f)
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().setDownAPPConfirmPolicy(
                        1).build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().setDownloadAppConfirmPolicy(
                        3).build())
                .setCustomData(map)
                .setRewardName("元宝")
                .setRewardAmount(100)
                .setUserID(UserPrefs.getInstance().getUserId())
                .setUseSurfaceView(false)
                .setOrientation(Configuration.ORIENTATION_PORTRAIT)
                .setBidNotify(true)
                .build();
        List<String> unitIdList = new ArrayList<>();
        unitIdList.add(unitId);
        GMPreloadRequestInfo preloadRequestInfo = new GMPreloadRequestInfo(rewardVideoAdSlot, unitIdList);
        List<GMPreloadRequestInfo> preloadRequestInfoList = new ArrayList<>();
        preloadRequestInfoList.add(preloadRequestInfo);
        // A single preload request with one unit id is handed to GMMediationAdSdk.preload.
        GMMediationAdSdk.preload(activity, preloadRequestInfoList, 3, 2);
    }

    private void onNewWithdraw(Activity activity, String scene) {
        if (isNewWithdraw(scene)) {

        }
    }

    /**
     * Check if this is a new-withdraw scene
     */
    private boolean isNewWithdraw(String scene) {
        return "NEW_WITHDRAW".equals(scene);
    }

    /**
     * 设置 otherEnd 标志
     */
    public static boolean setOtherEnd(RewardAdController controller, boolean value) {
        // Lets outside code turn the server report off (true) or back on (false) for
        // loadThirdAdvert and loadThirdAdvertForBean; returns the value it set.
        controller.otherEnd = value;
        return value;
    }

    /**
     * 防抖与冷却检查后按场景配置展示广告
     */
    public void showRewardWithLimit(Activity activity, String scene, String extra, RewardAdListener listener, boolean forceThrough) {
        // A throttled tap returns with no listener callback, and so does a cooldown hit, which
        // only shows its own popup.
        if (isThrottled()) return;
        if (!forceThrough) {
            if (!scene.equals("TASK")) {
                if (checkRewardCooldown(activity)) return;
            }
        }
        // showCount rises before the member check, so blocked attempts by members are counted too.
        showCount++;
        // Members get a toast and onVideoError instead of an ad.
        if (MembershipChecker.getInstance().isMember()) {
            ToastUtils2.showToast(activity, "奖励领取已达上限");
            if (listener != null) {
                listener.onVideoError();
            }
        } else {
            // Always non-forced, so the entry is picked by scene and a failed default-source load
            // does not go through showRewardByConfig.
            loadRewardConfig(activity, scene, extra,false, new RewardAdListener() {
                @Override
                public void onRewardResult(String rewardName, String rewardAmount) {
                    // On reward, the steps run in this order: the withdraw hook, lastRewardTime
                    // (skipped in task mode), lastAdFinishTime (skipped while rewardInFlight), the
                    // caller, then AppHelper.countInterstitial. Unlike the member branch, listener
                    // is used here without a null test, so it must be non-null.
                    notifyNewWithdraw(RewardAdController.this, activity, scene);
                    if (!isTaskMode(RewardAdController.this)) {
                        setLastRewardTime(System.currentTimeMillis());
                    }
                    if (!isRewardInFlight(RewardAdController.this)) {
                        setLastAdFinishTime(RewardAdController.this, System.currentTimeMillis());
                    }
                    listener.onRewardResult(rewardName, rewardAmount);
                    AppHelper.countInterstitial();
                }

                @Override
                public void onAdClick() {
                    listener.onAdClick();
                }

                @Override
                public void onVideoComplete() {
                    listener.onVideoComplete();
                }

                @Override
                public void onVideoError() {
                    listener.onVideoError();
                }
            });
        }
    }

    /**
     * 防抖与冷却检查后按主配置展示广告
     */
    public void showRewardIfAllowed(Activity activity, String scene, RewardAdListener listener, boolean forceThrough) {
        // Same throttle and cooldown gates as showRewardWithLimit, but with no member check and an
        // empty extra. It loads as a forced show from the super config with the caller's listener
        // unwrapped, so only the source loaders stamp times.
        if (isThrottled()) return;
        if (!forceThrough && !scene.equals("TASK") && checkRewardCooldown(activity)) return;
        showCount++;
        loadRewardConfig(activity, scene, "", true, listener);
    }

    public void showReward(Activity activity, String scene, RewardAdListener listener) {
        // Shorthand for the permission flow with an empty extra.
        requestRewardWithPermission(activity, scene,"", listener);
    }

    /**
     * 检查权限 → 启动广告流程
     */
    public void requestRewardWithPermission(Activity activity, String scene,String extra, RewardAdListener listener) {
        // Same permission rules as requestReward, but each path continues to startRewardFlow,
        // which adds the daily cap and the TASK path.
        boolean needCheckPermission = AppConfig.isAdEnabled
                && !AppConfig.isTestMode
                && !UserPrefs.getInstance().isSecondPermissionDialog();
        if (needCheckPermission) {
            PermissionUtils.permission("android.permission.ACCESS_COARSE_LOCATION",
                            "android.permission.ACCESS_FINE_LOCATION",
                            "android.permission.READ_PHONE_STATE",
                            "android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE")
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            startRewardFlow(activity, scene,extra, listener);
                        }

                        @Override
                        public void onDenied() {
                            startRewardFlow(activity, scene,extra, listener);
                            UserPrefs.getInstance().setSecondPermissionDialog(true);
                        }
                    })
                    .request();
        } else if (UserPrefs.getInstance().isSecondPermissionDialog()) {
            // Once the flag is set, the flow starts without any prompt.
            startRewardFlow(activity, scene,extra, listener);
        } else {
            try {
                // Reached only when ads are off or test mode is on and the flag is unset. A count
                // of exactly 5 prompts for location, and either answer sets the flag.
                String date = DateUtils.formatDate(new Date());
                int count = UserPrefs.getInstance().getIntForKey(date);
                if (count == 5) {
                    PermissionUtils.permission("android.permission.ACCESS_COARSE_LOCATION",
                                    "android.permission.ACCESS_FINE_LOCATION")
                            .callback(new PermissionUtils.SimpleCallback() {
                                @Override
                                public void onGranted() {
                                    startRewardFlow(activity, scene,extra, listener);
                                    UserPrefs.getInstance().setSecondPermissionDialog(true);
                                }

                                @Override
                                public void onDenied() {
                                    startRewardFlow(activity, scene,extra, listener);
                                    UserPrefs.getInstance().setSecondPermissionDialog(true);
                                }
                            })
                            .request();
                } else {
                    startRewardFlow(activity, scene,extra, listener);
                }
            } catch (Exception ignored) {
                // A failure reading today's count starts the flow without prompting.
                startRewardFlow(activity, scene,extra, listener);
            }
        }
    }

    /**
     * Set last ad finish time
     */
    public static long setLastAdFinishTime(RewardAdController controller, long time) {
        // The stored time is what getElapsedSeconds measures from for the next fetchThirdAdvert
        // report; returns the value it stored.
        controller.lastAdFinishTime = time;
        return time;
    }

    /**
     * Get inflight state
     */
    public static boolean isRewardInFlight(RewardAdController s) {
        return s.rewardInFlight;
    }

    /**
     * Get task mode
     */
    public static boolean isTaskMode(RewardAdController s) {
        return s.taskMode;
    }

}
