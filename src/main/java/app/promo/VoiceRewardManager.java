/*
 * Runs the voice ad reward flow from a single shared instance. checkAndShowReward debounces,
 * checks the daily limit and asks the server whether ads are allowed. It then loads an ad through
 * the speech SDK; AdLoadCallback and RewardReportCallback report the load and fetch the point
 * rate, and showVoiceAd plays the ad. While the ad plays, listener callbacks report each step
 * through a delayed Handler, submit verified rewards, and report errors and the close, all tagged
 * with the slotId made at load time. The loading popup, step flags and times, rate, ratio and
 * slotId are instance fields shared by these callbacks.
 */
package app.promo;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.entrance.SimpleVoiceAdListener;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.JumpJson;
import com.velvarix.leduobao.bean.VoiceReportBean;
import com.velvarix.leduobao.bean.VoiceReward;
import com.velvarix.leduobao.bean.VoiceStatus;

import ad.reward.AdStatsTracker;
import app.analytics.event.EventReporter;
import app.config.ApiClient;
import app.config.AppConfig;
import app.config.BaseResponseHandler;
import app.config.UserPrefs;
import app.util.AdUtils;
import app.util.AppHelper;
import app.util.RefreshHelper;
import app.util.ToastUtils2;

import net.callback.ApiCallback;

import org.greenrobot.eventbus.EventBus;

public class VoiceRewardManager {
    
    // 3秒防抖
    public static final long CLICK_INTERVAL = 3000;
    /**
     * Static, so the 3-second window is shared by every instance.
     */
    public static long lastClickTime;

    /**
     * Created lazily with double-checked locking; volatile makes the fully built instance visible
     * to other threads that read it.
     */
    public static volatile VoiceRewardManager instance;

    public static VoiceRewardManager getInstance() {
        if (instance == null) {
            synchronized (VoiceRewardManager.class) {
                if (instance == null) {
                    instance = new VoiceRewardManager();
                }
            }
        }
        return instance;
    }

    /**
     * loadVoiceAd replaces this with a new id on each load, and every report call reads it; it is
     * null until the first load.
     */
    public String slotId;
    /**
     * Default used until RewardReportCallback stores the server's point_to_yuan value;
     * getRewardInfo multiplies by it.
     */
    public int rewardRate = 100000;  // 语音1元等于多少积分
    public float rewardRatio = 0.5f;  // 积分换算比例
    /**
     * Holds the latest listening value for each step. The Handler reads it when its delayed
     * message runs, so the report carries the last value set before that moment.
     */
    public float stepOneTime = 0;
    public float stepTwoTime = 0;
    /**
     * Reused across calls and replaced by showLoading when a different Activity is passed.
     */
    public LoadingPopupView loadingPopup;
    /**
     * Set from the server check in checkAndShowReward and read by canShowAd; it keeps its last
     * value until the next check.
     */
    public boolean adBlocked = false;  // 是否被风控禁止

    /**
     * Same rule as the launcher's debounce but with a 3000 ms window; a rejected call does not
     * extend the window.
     */
    public static boolean isDebounced() {
        if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL) {
            return true;
        }

        lastClickTime = System.currentTimeMillis();
        return false;
    }

    /**
     * Returns early when ads are disabled or the second-permission flag is already stored. Both
     * grant and denial set that flag, so the request runs at most once per stored flag.
     */
    public void requestPermissions(Activity activity) {
        if (!AppConfig.isAdEnabled || UserPrefs.getInstance().isSecondPermissionDialog()) {
            return;
        }
        com.blankj.utilcode.util.PermissionUtils.permission("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").callback(new com.blankj.utilcode.util.PermissionUtils.SimpleCallback() {
            @Override // com.blankj.utilcode.util.PermissionUtils.SimpleCallback
            public void onGranted() {
                UserPrefs.getInstance().setSecondPermissionDialog(true);
                // Fills appVersionName only when it is empty and READ_PHONE_STATE is granted (0 is
                // PERMISSION_GRANTED). Any exception from the IMEI lookup leaves it empty.
                if (TextUtils.isEmpty(ShuaApplication.appVersionName)) {
                    try {
                        if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_PHONE_STATE") == 0) {
                            ShuaApplication.appVersionName = com.blankj.utilcode.util.PhoneUtils.getIMEI();
                        }
                    } catch (Exception e) {
                        // 忽略异常
                    }
                }
                if (TextUtils.isEmpty(ShuaApplication.appVersionName) && TextUtils.isEmpty(AppHelper.getToken())) {
                }
            }

            @Override // com.blankj.utilcode.util.PermissionUtils.SimpleCallback
            public void onDenied() {
                UserPrefs.getInstance().setSecondPermissionDialog(true);
            }
        }).request();
    }

    /**
     * Runs in this order: debounce, daily limit, reset the step flags, show loading, then the
     * server status request. The reply to that request decides whether an ad is loaded.
     */
    public void checkAndShowReward(Activity currentActivity) {
        if (isDebounced()) {
            return;
        }
        final VoiceRewardManager manager = getInstance();
        if (manager.isDailyLimitReached()) {
            ToastUtils2.showMessage(currentActivity, "今日语音红包奖励已达上限");
            return;
        }

        // 重置状态
        stepOneDone = false;
        stepTwoDone = false;

        showLoading(currentActivity);
        ApiClient.getInstance().checkVoiceStatus(new BaseResponseHandler<BaseData<VoiceStatus>>() {
            @Override
            public void onDataReceived(BaseData<VoiceStatus> baseData) {
                if (baseData != null) {
                    VoiceStatus data = baseData.getData();
                    // Status true clears the block flag and starts the load, and the popup stays
                    // up until the load result or its report reply hides it. Status false records
                    // the block and hides the popup.
                    if (data.isStatus()) {
                        adBlocked = false;
                        VoiceRewardManager.startLoadAd(VoiceRewardManager.this, currentActivity);
                    } else {
                        hideLoading();
                        adBlocked = true;
                        // 风控限制时 Toast 提示原因
                        if (!TextUtils.isEmpty(data.getMessage())) {
                            ToastUtils2.showMessage(currentActivity, data.getMessage());
                        }
                    }
                } else {
                    hideLoading();
                }
            }

            @Override
            public void onRequestError(int code, String msg) {
                hideLoading();
            }
        });
        // Runs right after the request is sent, without waiting for its reply.
        AdStatsTracker.getInstance().refresh();
    }

    /**
     * One popup is built per activity and reused while the same activity is passed in. Exceptions are
     * swallowed so a failed popup does not stop the flow.
     */
    private void showLoading(Activity activity) {
        try {
            // The context is compared by identity, so a new Activity instance gets a new popup.
            if (loadingPopup == null || loadingPopup.getContext() != activity) {
                loadingPopup = new XPopup.Builder(activity).asLoading();
            }
            loadingPopup.show();
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * Does nothing before the first showLoading; exceptions from dismiss are ignored.
     */
    private void hideLoading() {
        try {
            if (loadingPopup != null) {
                loadingPopup.dismiss();
            }
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * 检查当日语音红包是否已达上限
     * @return true-已达上限 false-未达上限
     */
    public boolean isDailyLimitReached() {
        UserPrefs prefs = UserPrefs.getInstance();
        int limit = prefs.getVoiceLimit();
        int count = prefs.getVoiceCount();
        // 0 表示无限制
        if (limit == 0) {
            return false;
        }
        // Example: limit 5 with count 5 returns true, and count 4 returns false. Both values come
        // from UserPrefs and are last written by reportRewardPoints.
        return count >= limit;
    }

    public static final String CODE_ONE = "1";
    public static final String CODE_TWO = "2";
    public static final String CODE_THREE = "3";
    public static final String CODE_FOUR = "4";

    /**
     * Forwards one ad event to the server and passes the reply to callback; a null callback drops
     * the reply. Callers pass action codes 0 (load success), 1 and 2 (step reports), 3 (load
     * error), 4 (ad error) and 9 (close).
     */
    private void reportAdEvent(String slot, int action, String data, float reward, int cost, String extra, ApiCallback<BaseData<VoiceReportBean>> callback) {
        ApiClient.getInstance().reportVoiceAd(slot, action, data, reward, cost, extra, new BaseResponseHandler<BaseData<VoiceReportBean>>() {
            @Override
            public void onDataReceived(BaseData<VoiceReportBean> baseData) {
                if (callback != null) {
                    callback.onSuccess(baseData);
                }
            }

            @Override
            public void onRequestError(int code, String message) {
                if (callback != null) {
                    callback.onFailure(code, message);
                }
            }
        });
    }

    /**
     * Toasts the reply's message whenever one is present. Only status true refreshes listeners,
     * stores the server's count and limit used by isDailyLimitReached, and posts a balance jump
     * event. Request errors are ignored.
     */
    private void reportRewardPoints(String rewardId, int watchTime, float fen) {
        ApiClient.getInstance().submitVoiceReward(slotId, watchTime, rewardId, fen, new BaseResponseHandler<BaseData<VoiceReward>>() {

            @Override
            public void onDataReceived(BaseData<VoiceReward> baseData) {
                if (baseData != null) {
                    VoiceReward data = baseData.getData();
                    if (!TextUtils.isEmpty(data.getMsg())) {
                        ToastUtils2.showMessage(ShuaApplication.getContext(), data.getMsg());
                    }
                    if (data.isStatus()) {
                        RefreshHelper.SuperEventKeys.getInstance().post((Object) null);
                        // 更新语音红包计数
                        UserPrefs.getInstance().setVoiceCount(data.getNum());
                        UserPrefs.getInstance().setVoiceLimit(data.getLimit());
                        EventBus.getDefault().post(new JumpJson("balance"));
                    }
                }
            }

            @Override
            public void onRequestError(int code, String msg) {
            }
        });
    }


    /**
     * Falls back to the stored phone number when no user id is saved. A fresh slotId is generated
     * before the load, so every later report for this ad carries it.
     */
    private void loadVoiceAd(final Activity activity) {
        String userId = UserPrefs.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            userId = ShuaApplication.phoneNumber;
        }
        this.slotId = AdUtils.generateId();
        SpeechVoiceSdk.getAdManger().loadVoiceAd(activity, new AdSlot.Builder().resourceId(AppConfig.adSecretId).setUserId(userId).nickname(UserPrefs.getInstance().getUserName()).build(), new AdLoadCallback(this, activity));
        EventReporter.getInstance().reportEvent("enter_voice");
    }

    private void showVoiceAd(final Activity activity) {
        SpeechVoiceSdk.getAdManger().showVoiceAd(activity, new SimpleVoiceAdListener() {
            @Override
            public AdReward getRewardInfo(float listeningSeconds, AdReward rewardInfo, int adStep, boolean isValid) {
                rewardInfo.setRewardName("元宝");
                rewardInfo.setRewardCount((int) (((listeningSeconds / 1000.0f) * rewardRate) * rewardRatio));
                switch (adStep) {
                    case 1:
                        stepOneTime = listeningSeconds;
                        // The flag lets only the first callback of a step schedule a report; later
                        // callbacks within the one-second delay only update the time. The Handler
                        // clears the flag after it reports.
                        if (!stepOneDone) {
                            stepOneDone = true;
                            handler.sendEmptyMessageDelayed(1, 1000);
                            break;
                        }
                        break;
                    case 2:
                        stepTwoTime = listeningSeconds;
                        if (!stepTwoDone) {
                            stepTwoDone = true;
                            handler.sendEmptyMessageDelayed(2, 1000);

                        }
                        break;
                }
                return rewardInfo;
            }

            @Override
            public void onAdError(int code) {
                super.onAdError(code);
                // The error report is sent first, so it carries the id of the failed ad. Error
                // 8009 then starts a new load, which replaces slotId.
                reportAd(VoiceRewardManager.this, getSlotId(VoiceRewardManager.this), 4, "", 0, code, "", null);
                if (code == 8009) {
                    startLoadAd(VoiceRewardManager.this, activity);
                }
            }

            @Override
            public void onRewardVerify(String rewardId, float ecpm, int adStep, boolean isValid) {
                super.onRewardVerify(rewardId, ecpm, adStep, isValid);
                switch (adStep) {
                    case 1:
                        EventReporter.getInstance().reportEvent("voice_step_1_success");
                        break;
                    case 2:
                        EventReporter.getInstance().reportEvent("voice_step_2_success");
                        break;
                }
                reportReward(VoiceRewardManager.this, rewardId, adStep, ecpm);
            }

            @Override
            public void onAdClose() {
                super.onAdClose();
                reportAd(VoiceRewardManager.this, getSlotId(VoiceRewardManager.this), 9, "", 0, 0, "", null);
            }
        });
    }

    /**
     * These static pass-throughs let the listeners and callback classes reach the private methods
     * and the fields through one instance argument.
     */
    public static void reportAd(final VoiceRewardManager voiceRewardManager, String slotId, int eventType, String data, float playTime, int errorCode, String errorMsg, ApiCallback<BaseData<VoiceReportBean>> callback) {
        voiceRewardManager.reportAdEvent(slotId, eventType, data, playTime, errorCode, errorMsg, callback);
    }

    public static void startShowAd(final VoiceRewardManager voiceRewardManager, Activity activity) {
        voiceRewardManager.showVoiceAd(activity);
    }

    public static void reportReward(final VoiceRewardManager voiceRewardManager, String rewardId, int adStep, float ecpm) {
        voiceRewardManager.reportRewardPoints(rewardId, adStep, ecpm);
    }

    public static void startLoadAd(final VoiceRewardManager voiceRewardManager, Activity activity) {
        voiceRewardManager.loadVoiceAd(activity);
    }

    public static void hideLoadingOf(final VoiceRewardManager voiceRewardManager) {
        voiceRewardManager.hideLoading();
    }

    /**
     * Each setter returns the value it stores.
     */
    public static int setRewardRate(final VoiceRewardManager voiceRewardManager, int view) {
        voiceRewardManager.rewardRate = view;
        return view;
    }

    public static float setRewardRatio(final VoiceRewardManager voiceRewardManager, float view) {
        voiceRewardManager.rewardRatio = view;
        return view;
    }

    public static float setStepOneTime(final VoiceRewardManager voiceRewardManager, float view) {
        voiceRewardManager.stepOneTime = view;
        return view;
    }

    public static float setStepTwoTime(final VoiceRewardManager voiceRewardManager, float view) {
        voiceRewardManager.stepTwoTime = view;
        return view;
    }

    public static boolean setAdBlocked(final VoiceRewardManager voiceRewardManager, boolean view) {
        voiceRewardManager.adBlocked = view;
        return view;
    }

    /**
     * 需有设备标识，且已登录、未达上限、未被风控
     */
    public boolean canShowAd() {
        // Returns false when appVersionName is empty and the token is empty or equals one of the
        // two listed literals. Otherwise it needs a login, a daily limit not yet reached and no
        // server block.
        if (TextUtils.isEmpty(ShuaApplication.appVersionName) && (TextUtils.isEmpty(AppHelper.getToken()) || "unknown".equals(AppHelper.getToken()) || "00000000-0000-0000-0000-000000000000".equals(AppHelper.getToken()))) {
            return false;
        }
        return UserPrefs.getInstance().isLoggedIn() && !isDailyLimitReached() && !adBlocked;
    }


    public void release() {

    }

    public boolean stepOneDone = false;
    public boolean stepTwoDone = false;
    /**
     * Built with the no-argument constructor, so it uses the Looper of the thread that first
     * creates this instance. Messages 1 and 2 report their step's latest time as events 1 and 2.
     * Each then clears its step flag so a later callback can schedule again.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    reportAd(VoiceRewardManager.this, getSlotId(VoiceRewardManager.this), 1, "", getStepOneTime(VoiceRewardManager.this), 0, "", null);
                    setStepOneDone(VoiceRewardManager.this, false);
                    break;
                case 2:
                    reportAd(VoiceRewardManager.this, getSlotId(VoiceRewardManager.this), 2, "", getStepTwoTime(VoiceRewardManager.this), 0, "", null);
                    setStepTwoDone(VoiceRewardManager.this, false);
                    break;
            }
        }
    };

    public static float getStepOneTime(final VoiceRewardManager voiceRewardManager) {
        return voiceRewardManager.stepOneTime;
    }

    public static String getSlotId(final VoiceRewardManager voiceRewardManager) {
        return voiceRewardManager.slotId;
    }

    public static boolean setStepOneDone(final VoiceRewardManager voiceRewardManager, boolean view) {
        final boolean isStepOneDone = voiceRewardManager.stepOneDone = view;
        return isStepOneDone;
    }

    public static boolean setStepTwoDone(final VoiceRewardManager voiceRewardManager, boolean view) {
        final boolean isStepTwoDone = voiceRewardManager.stepTwoDone = view;
        return isStepTwoDone;
    }

    public static float getStepTwoTime(final VoiceRewardManager voiceRewardManager) {
        return voiceRewardManager.stepTwoTime;
    }

    public static boolean isStepOneDone(final VoiceRewardManager voiceRewardManager) {
        return voiceRewardManager.stepOneDone;
    }

    public static boolean isStepTwoDone(final VoiceRewardManager voiceRewardManager) {
        return voiceRewardManager.stepTwoDone;
    }

    public static int getRewardRate(final VoiceRewardManager voiceRewardManager) {
        return voiceRewardManager.rewardRate;
    }

    public static Handler getHandler(final VoiceRewardManager voiceRewardManager) {
        return voiceRewardManager.handler;
    }

    public static float getRewardRatio(final VoiceRewardManager voiceRewardManager) {
        return voiceRewardManager.rewardRatio;
    }

}
