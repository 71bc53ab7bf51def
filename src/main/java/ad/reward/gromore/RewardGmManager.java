/*
 * Loads and shows a rewarded video through the mediation SDK from a singleton, and reports each
 * stage to GmAdReporter under sessionId, the slot and an event key derived from taskType and
 * userId. init and initWithSlot reset the per-run state and call loadRewardAd. That method
 * requests at once or through configCallback, and counts loads per day in UserPrefs.
 * requestRewardAd shows a loading popup, starts a new session, and shows the ad with
 * rewardAdListener once it is cached. The listener records the reward and transId, and on close
 * hands off to showRewardAd(listener), which reports the outcome and tells the caller the result.
 * The global skipNextInterstitial flag is set on load and cleared on close or failure, which makes
 * InterstitialGmManager skip the one interstitial that follows a loaded reward video.
 */
package ad.reward.gromore;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.bean.BaseData;

import app.common.TaskUtils;
import ad.reward.RewardAdListener;
import app.analytics.event.EventReporter;
import app.config.UserPrefs;
import app.util.AdUtils;
import app.util.DateUtils;
import net.callback.ApiCallback;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RewardGmManager {
    public static final String TAG = "RewardAdvertGmManager";
    
    /**
     * Volatile for the double-checked locking in getInstance, as in InterstitialGmManager.
     */
    public static volatile RewardGmManager instance;
    /**
     * Default task type. getEventKey combines it with userId into the key sent with every report.
     */
    public String taskType = "TASK";
    public WeakReference<Activity> activityRef;
    public String slotId = "102250518";
    public String userId = "";

    public String sessionId;
    /**
     * Reset to false by init and initWithSlot, and set by onVideoComplete or onRewardVerify. On
     * close it decides whether a reward report is sent or the listener gets an empty price at
     * once.
     */
    public boolean rewarded = false;
    /**
     * True after load or cache and false after a load failure. showRewardAd() refuses to show
     * without it. The init methods do not reset it.
     */
    public boolean rewardVerified;
    public RewardAdListener rewardListener;
    public GMRewardAd rewardAd;
    /**
     * Cleared at each request and filled from the reward item's custom data. It is sent with the
     * close report so the server can match the reward.
     */
    public String transId;

    // gdt related fields
    public RewardVideoAD rewardVideoAd = null;
    public int lossReason = 1;

    public static RewardGmManager getInstance() {
        if (instance == null) {
            synchronized (RewardGmManager.class) {
                if (instance == null) {
                    instance = new RewardGmManager();
                }
            }
        }
        return instance;
    }

    /**
     * resetState runs before the load, so setRewardVideoAd can be called any time after init.
     * Unlike the interstitial manager, the request itself does not clear the supplied ad.
     */
    public void init(Activity activity, String taskType, String userId, RewardAdListener rewardListener) {
        this.activityRef = new WeakReference<>(activity);
        this.taskType = taskType;
        this.userId = userId;
        this.rewarded = false;
        resetState();
        this.slotId = getDefaultSlotId();
        loadRewardAd(activity, rewardListener);
    }

    // Executed after SDK configuration is loaded
    public GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            requestRewardAd(slotId);
        }
    };

    /**
     * A null or empty slot falls back to the default slot id.
     */
    public void initWithSlot(Activity activity, String taskType, String userId, String slotId, RewardAdListener rewardListener) {
        this.activityRef = new WeakReference<>(activity);
        this.taskType = taskType;
        this.userId = userId;
        this.rewarded = false;
        resetState();
        this.slotId = slotId;
        if (TextUtils.isEmpty(slotId)) {
            this.slotId = getDefaultSlotId();
        }
        loadRewardAd(activity, rewardListener);
    }

    /**
     * Every call replaces the listener, so only the latest caller receives results.
     */
    private void loadRewardAd(Activity activity, RewardAdListener rewardListener) {
        activityRef = new WeakReference<>(activity);
        this.rewardListener = rewardListener;
        
        if (GMMediationAdSdk.configLoadSuccess()) {
            requestRewardAd(slotId);
        } else {
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
        // The daily counter is keyed by today's formatted date. It is read, increased by one and
        // stored, so a stored 2 becomes 3. It counts even when the request is deferred or later
        // fails.
        try {
            int index = UserPrefs.getInstance().getIntForKey(DateUtils.formatDate(new Date())) + 1;
            UserPrefs.getInstance().setIntForKey(DateUtils.formatDate(new Date()), index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestRewardAd(String slotId) {
        // The loading popup is attached to the stored activity. It is dismissed only in the load
        // and load-fail callbacks.
        LoadingPopupView dialog = new XPopup.Builder(activityRef.get()).asLoading();
        dialog.show();

        // Initialize sessionId and transId
        sessionId = AdUtils.generateId();
        // Cleared so a transId from an earlier run is never sent with this run's close report.
        transId = "";

        rewardAd = new GMRewardAd(activityRef.get(), slotId);

        // Custom data passed to the ad networks
        Map<String, String> customData = new HashMap<String, String>();
        // Custom data passed to the ad networks with this request.
        customData.put("pangle", "pangle media_extra");
        customData.put("gdt", "gdt custom data");
        customData.put("ks", "ks custom data");

        GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
                .setMuted(true)
                .setVolume(0.0f)
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption()
                        .setDownAPPConfirmPolicy(1)
                        .build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption()
                        .setDownloadAppConfirmPolicy(3)
                        .build())
                .setCustomData(customData)
                .setRewardName("\u5143\u5b9d") // Reward name
                .setRewardAmount(100)  // Reward amount
                .setUserID(UserPrefs.getInstance().getUserId())// User's ID
                .setUseSurfaceView(false)
                .setOrientation(1)
                .setBidNotify(true)
                .build();

        // Load, then cache, then show: loading dismisses the popup and arms the flag, and caching
        // triggers the show.
        rewardAd.loadAd(adSlot, new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoAdLoad() {
                if(dialog != null){
                    dialog.dismiss();
                }
                // Arms the one-time interstitial skip. It is cleared again on close, on playback
                // or show failure, and on load failure through reportRewardError.
                ShuaApplication.skipNextInterstitial = true;
                rewardVerified = true;
                activityRef.get().runOnUiThread(() -> {
                    reportLoadSuccess();
                    //Report successful video ad loading
                    EventReporter.getInstance().reportEvent("reward_video_load_success");
                });
            }

            @Override
            public void onRewardVideoCached() {
                // Showing waits for the cached callback, and runs on the main thread.
                rewardVerified = true;
                activityRef.get().runOnUiThread(() -> showRewardAd());
            }

            @Override
            public void onRewardVideoLoadFail(AdError error) {
                if(dialog != null){
                    dialog.dismiss();
                }
                // Stops a later showRewardAd() call from showing anything from this request.
                rewardVerified = false;
                activityRef.get().runOnUiThread(() -> {
                    if (rewardListener != null) {
                        rewardListener.onVideoError();
                    }
                    if (error != null) {
                        reportRewardError(error.code + "", error.message);
                    }
                    //Report failure 
                    EventReporter.getInstance().reportEvent("reward_video_load_fail");
                });
            }
        });
        reportRequest();
    }

    private void resetState() {
        rewardVideoAd = null;
        lossReason = 1;
    }

    /**
     * Pre-eCPM is parsed as a double and truncated, so "123.9" is sent as 123. winAdn is "1" when
     * the shown ad's platform is "gdt", which differs from the interstitial manager checking the
     * supplied ad's own network. Without eCPM info the loss is sent as -1 with "2". A parse or
     * other exception skips resetState, leaving the ad set.
     */
    private void sendLoss() {
        try {
            if (rewardVideoAd != null) {
                if (rewardAd != null && rewardAd.getShowEcpm() != null && !TextUtils.isEmpty(rewardAd.getShowEcpm().getPreEcpm())) {
                    GMAdEcpmInfo showEcpm = rewardAd.getShowEcpm();
                    String winAdn = "2";
                    String adNetworkPlatformName = rewardAd.getShowEcpm().getAdNetworkPlatformName().toLowerCase();
                    if ("gdt".equals(adNetworkPlatformName)) {
                        winAdn = "1";
                    }
                    rewardVideoAd.sendLossNotification((int) Double.parseDouble(showEcpm.getPreEcpm()), lossReason, winAdn);
                } else {
                    rewardVideoAd.sendLossNotification(-1, lossReason, "2");
                }
                resetState();
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Ad type 2 is used for every reward report, with the event key in the channel position.
     */
    private void reportRequest() {
        GmAdReporter.getInstance().reportShowEvent(sessionId, 2, slotId, getEventKey());
    }

    private void reportLoadSuccess() {
        GmAdReporter.getInstance().reportOtherEvent(sessionId, 2, slotId, getEventKey());
    }

    /**
     * Includes the shown ad's eCPM details when available. Otherwise those five fields are empty
     * strings.
     */
    private void reportEvent(String sdkType) {
        if (rewardAd != null && rewardAd.getShowEcpm() != null) {
            GMAdEcpmInfo showEcpm = rewardAd.getShowEcpm();
            GmAdReporter.getInstance().reportAdnEvent(sessionId, 2, slotId, getEventKey(), sdkType,
                    showEcpm.getAdNetworkRitId(), 
                    showEcpm.getPreEcpm(), 
                    showEcpm.getReqBiddingType() + "",
                    showEcpm.getAdNetworkPlatformName(),
                    showEcpm.getAdNetworkPlatformId() + "");
        } else {
            GmAdReporter.getInstance().reportAdnEvent(sessionId, 2, slotId, getEventKey(), sdkType, "", "", "", "", "");
        }
    }
    
    private void reportRewardError(String errorCode, String errorMsg) {
        // A failed load must not leave skipNextInterstitial set, or the next interstitial would be
        // skipped for nothing.
        ShuaApplication.skipNextInterstitial = false;
        GmAdReporter.getInstance().reportLoadError(sessionId, 2, slotId, errorCode, errorMsg, getEventKey());
    }
    
    /**
     * Used for a playback error with code "10", and for a show failure with the third-party code
     * and message. Both also clear the interstitial skip flag.
     */
    private void reportRewardClose(String errorCode, String errorMsg) {
        ShuaApplication.skipNextInterstitial = false;
        GmAdReporter.getInstance().reportVideoError(sessionId, 2, slotId, errorCode, errorMsg, getEventKey());
    }

    /**
     * When the ad is not ready, only an analytics event is reported. The caller's listener gets no
     * callback in that case.
     */
    private void showRewardAd(){
        if(rewardVerified && rewardAd !=null && rewardAd.isReady()){
            rewardAd.setRewardAdListener(rewardAdListener);
            rewardAd.showRewardAd(activityRef.get());
        }else {
            EventReporter.getInstance().reportEvent("reward_video_isready_fail");
        }
    }

    /**
     * One shared listener instance. The callbacks read the manager's fields as they are at call
     * time, not as they were when the ad was shown.
     */
    public GMRewardedAdListener rewardAdListener = new GMRewardedAdListener() {
        @Override
        public void onRewardedAdShow() {
            // Reports show event "1", then sends the loss to any supplied rewardVideoAd.
            reportEvent("1");
            sendLoss();
        }

        @Override
        public void onRewardClick() {
            if (rewardListener != null) {
                rewardListener.onAdClick();
            }
            // The caller is told of the click before click event "6" is reported.
            reportEvent("6");
        }

        @Override
        public void onRewardedAdClosed() {
            // Delegates to the overload that reports the outcome and notifies the caller.
            showRewardAd(rewardListener);
        }


        @Override
        public void onVideoComplete() {
            // Completion alone counts as rewarded, even when no reward verification arrives.
            rewarded = true;
            if (rewardListener != null){
                rewardListener.onVideoComplete();
            }
        }

        @Override
        public void onVideoError() {
            // The listener is notified on the main thread. The error report that follows runs on
            // the callback's own thread.
            activityRef.get().runOnUiThread(() -> {
                if (rewardListener != null){
                    rewardListener.onVideoError();
                }
            });
            reportRewardClose("10", "video error");
        }

        @Override
        public void onRewardVerify(RewardItem rewardItem) {
            // Marks the run as rewarded before reading transId, so a failure while reading keeps
            // the reward but not the id.
            rewarded = true;
            try {
                Map<String, Object> customDatas = rewardItem.getCustomData();
                if (customDatas != null) {
                    // Only a non-empty "transId" value replaces the stored one. A value that is
                    // not a String throws and is caught below.
                    String transId = (String) customDatas.get("transId");
                    if (!TextUtils.isEmpty(transId)) {
                        RewardGmManager.this.transId = transId;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSkippedVideo() {
        }

        @Override
        public void onRewardedAdShowFail(AdError error) {
            if (error != null) {
                // The error's third-party code and message are reported, not the mediation error
                // code.
                int code = error.thirdSdkErrorCode;
                String message = error.thirdSdkErrorMessage;
                reportRewardClose(code + "", message);
            }
            activityRef.get().runOnUiThread(() -> {
                if (rewardListener != null){
                    rewardListener.onVideoError();
                }
            });
        }
    };

    /**
     * Runs on close. If nothing was rewarded, the listener gets an empty price at once and no
     * report is sent. Otherwise a "3" event with transId is reported, and the listener is called
     * only when the server replies with a true status. A failed report calls onVideoError; a false
     * status gets no callback.
     */
    private void showRewardAd(RewardAdListener listener){
        // Cleared on every close, whatever the outcome.
        ShuaApplication.skipNextInterstitial =false;
        // Send the loss notification to the GDT ad
        sendLoss();
        // No reward means no report is sent, and the caller gets an empty price right away.
        if(!rewarded){
            activityRef.get().runOnUiThread(() -> {
                if (listener != null){
                    listener.onRewardResult(sessionId,"");
                }
            });
            return ;
        }

        // The server report carries transId. Only a true status forwards the pre-eCPM to the
        // caller as the price.
        if (rewardAd != null && rewardAd.getShowEcpm() != null) {
            GMAdEcpmInfo showEcpm = rewardAd.getShowEcpm();
            GmAdReporter.getInstance().reportAdnEventWithTransId(sessionId, 2, slotId, getEventKey(), "3",
                    showEcpm.getAdNetworkRitId(),
                    showEcpm.getPreEcpm(), showEcpm.getReqBiddingType() + "",
                    showEcpm.getAdNetworkPlatformName(),
                    showEcpm.getAdNetworkPlatformId() + "", transId, new ApiCallback<BaseData>() {
                        @Override
                        public void onSuccess(BaseData data) {
                            if(data != null){
                                if(data.isStatus()){
                                    activityRef.get().runOnUiThread(() -> {
                                        if (listener != null){
                                            listener.onRewardResult(sessionId,showEcpm.getPreEcpm());
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errno, String msg) {
                            // Called on the thread that delivers the ApiCallback failure, not
                            // moved to the main thread.
                            if (listener != null) {
                                listener.onVideoError();
                            }
                        }
                    });
        } else {
            // Without eCPM info the same report is sent with empty details, and a true status
            // yields an empty price.
            GmAdReporter.getInstance().reportAdnEventWithTransId(sessionId, 2, slotId, getEventKey(), "3", "", "", "", "", "", transId, new ApiCallback<BaseData>() {
                @Override
                public void onSuccess(BaseData data) {
                    if(data != null){
                        if(data.isStatus()){
                            activityRef.get().runOnUiThread(() -> {
                                if (listener != null){
                                    listener.onRewardResult(sessionId,"");
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailure(int errno, String msg) {
                    if (listener != null) {
                        listener.onVideoError();
                    }
                }
            });
        }
    }

    /**
     * The key is whatever TaskUtils derives from the current taskType and userId.
     */
    private String getEventKey(){
        return TaskUtils.getCodeOrDefault(taskType, userId);
    }

    private String getDefaultSlotId() {
        return "102250518";
    }

    /**
     * Reports a custom event of type "12".
     */
    public void reportCustomEvent(String transId, int auctionResult, String bidRoomId, String bidPrice) {
        // Uses the current sessionId and event key. Reporter exceptions are swallowed.
        try {
            GmAdReporter.getInstance().reportBidResult(sessionId,
                    2,
                    slotId,
                    getEventKey(), "12", transId, auctionResult, bidRoomId, bidPrice);
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Cleared by the init methods and after each sent loss, so set it after init for the ad being
     * shown.
     */
    public void setRewardVideoAd(RewardVideoAD ad) {
        this.rewardVideoAd = ad;
    }

    public void setLossReason(int reason) {
        this.lossReason = reason;
    }
}
