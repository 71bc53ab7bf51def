/*
 * Loads and shows one full-screen interstitial at a time through the mediation SDK, held in a
 * lazily created singleton. The load methods store the activity, slot and error listener. They
 * then request the ad at once if the SDK config has loaded, or register configCallback to request
 * it later. requestAd starts a new session id, builds the slot, and shows the ad on the UI thread
 * once it is cached, reporting each stage to GmAdReporter under that session, slot and channel.
 * gdtAd and lossReason are set from outside, consumed by sendLoss on show and close, and cleared
 * again by resetState. Showing is suppressed once while ShuaApplication.skipNextInterstitial is
 * set, a flag RewardGmManager raises when a reward video loads.
 */
package ad.reward.gromore;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.velvarix.leduobao.ShuaApplication;

import ad.reward.ErrorListener;
import app.analytics.event.EventReporter;
import app.config.UserPrefs;
import app.util.AdUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class InterstitialGmManager {
    public static final String TAG = "NewInterGmManager";
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed instance.
     */
    public static volatile InterstitialGmManager instance;
    
    /**
     * Overwritten on every load call and read by configCallback only when the config arrives. A
     * second load before that changes which slot the pending request uses.
     */
    public String slotId = "102250517";
    public static final int AD_TYPE_INTERSTITIAL = 8;
    public static final String CHANNEL_ID = "80";
    
    /**
     * Weak so the singleton does not keep a finished activity alive. get() may then return null,
     * which onInterstitialFullCached checks before showing.
     */
    public WeakReference<Activity> activityRef;
    public String sessionId;
    public ErrorListener listener;
    public GMInterstitialFullAd interstitialAd;
    // gdt related fields
    public UnifiedInterstitialAD gdtAd = null;
    /**
     * Starts at 1, and resetState puts it back to 1. A value from setLossReason lasts only until
     * the next request or sent loss.
     */
    public int lossReason = 1;

    /**
     * Double-checked locking: the unsynchronized first check skips the lock once the instance
     * exists, and the second check inside the lock stops two threads from each creating one.
     */
    public static InterstitialGmManager getInstance() {
        if (instance == null) {
            synchronized (InterstitialGmManager.class) {
                if (instance == null) {
                    instance = new InterstitialGmManager();
                }
            }
        }
        return instance;
    }

    public void loadInterstitial(Activity context, ErrorListener errorListener) {
        loadInterstitialWithSlot(context, "102250517", errorListener);
    }

    /**
     * Each call replaces the stored listener, so only the latest caller receives onError. A null
     * or empty slot falls back to the default id.
     */
    public void loadInterstitialWithSlot(Activity context, String slotIdParam, ErrorListener errorListener) {
        activityRef = new WeakReference<>(context);
        slotId = slotIdParam;
        this.listener = errorListener;
        
        if (TextUtils.isEmpty(slotIdParam)) {
            slotId = "102250517";
        }
        
        // If the config has not loaded yet, nothing is requested now. configLoad calls requestAd
        // later with whatever slotId holds at that moment.
        if (GMMediationAdSdk.configLoadSuccess()) {
            requestAd(slotId);
        } else {
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    // Listen to whether SDK configuration has been successfully loaded
    public GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            requestAd(slotId);
        }
    };

    /**
     * Each request gets a fresh sessionId, so all reports for one load, show and click share one
     * id.
     */
    private void requestAd(String slotIdParam) {
        sessionId = AdUtils.generateId();
        // The activity comes from the weak reference and is passed as returned.
        interstitialAd = new GMInterstitialFullAd(activityRef.get(), slotIdParam);
        
        // Reset GDT state
        resetState();

        // Custom data passed to the ad networks
        Map<String, String> customData = new HashMap<String, String>();
        customData.put("gdt", "gdt custom data");
        
        // Builds the slot with the stored user id, the reward name and amount, the custom data map
        // and bid notification enabled.
        GMAdSlotInterstitialFull adSlot = new GMAdSlotInterstitialFull.Builder()
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption()
                        .setDownAPPConfirmPolicy(1)
                        .build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption()
                        .setDownloadAppConfirmPolicy(3)
                        .build())
                .setUserID(UserPrefs.getInstance().getUserId()) // User's ID
                .setOrientation(1)
                .setRewardName("\u91d1\u5e01") // Reward name
                .setRewardAmount(100) // Reward amount
                .setCustomData(customData)
                .setBidNotify(true)
                .build();
                
        // Only the cached and failed callbacks act. The load callback is left empty because
        // showing waits for the cached callback.
        interstitialAd.loadAd(adSlot, new GMInterstitialFullAdLoadCallback() {
            @Override
            public void onInterstitialFullAdLoad() {
                // The ad is shown from onInterstitialFullCached
            }

            @Override
            public void onInterstitialFullCached() {
                // A collected activity means the cached ad is neither shown nor reported as a load
                // success.
                Activity activity = activityRef.get();
                if (activity == null) {
                    return;
                }
                // Show runs before the load-success report on the main thread. A load whose show
                // was skipped by the flag is still reported as a success.
                activity.runOnUiThread(() -> {
                    // Display fullscreen ad
                    showInterstitial();
                    reportLoadSuccess();
                });
            }

            // The error code is turned into a string for the report, and the listener is told of
            // the failure even when no error object is given.
            @Override
            public void onInterstitialFullLoadFail(@NonNull AdError error) {
                if (error != null) {
                    reportLoadFail(error.code + "",error.message);
                }

                if (listener != null) {
                    listener.onError();
                }
            }
        });
        // Runs right after loadAd is issued, so the request report carries the sessionId just
        // generated.
        reportRequest();
    }

    /**
     * RewardGmManager sets skipNextInterstitial when a reward video loads. The next interstitial is
     * then suppressed once, and only an intercept event is reported.
     */
    private void showInterstitial() {
        // While the flag is set, skip this interstitial once and clear the flag
        if(ShuaApplication.skipNextInterstitial){
            // Cleared before returning, so one set of the flag suppresses exactly one
            // interstitial.
            ShuaApplication.skipNextInterstitial = false;
            EventReporter.getInstance().reportEvent("intercept_newinter_ad");
            return;
        }
        // If the ad is missing or not ready, nothing is shown and no event is reported.
        if (interstitialAd != null && interstitialAd.isReady()) {
            // Set ad event callback
            interstitialAd.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
                // On show, event "5" is reported with the winning network's eCPM details. Then any
                // supplied gdtAd is notified of its loss.
                @Override
                public void onInterstitialFullShow() {
                    // Report that the ad has been shown
                    reportEvent("5");
                    // Send the loss notification to the GDT ad
                    sendLoss();
                }

                // Show failures are neither reported nor passed to the error listener.
                @Override
                public void onInterstitialFullShowFail(@NonNull AdError error) {
                }


                @Override
                public void onInterstitialFullClick() {
                    // Clicks report event "7" with the same eCPM details as the show.
                    reportEvent("7");
                }


                // sendLoss on show already cleared gdtAd. This second call only notifies an ad
                // that was set after the show.
                @Override
                public void onInterstitialFullClosed() {
                    // Send the loss notification to the GDT ad
                    sendLoss();
                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdLeftApplication() {

                }


                @Override
                public void onSkippedVideo() {

                }


                @Override
                public void onVideoComplete() {


                }


                @Override
                public void onVideoError() {

                }

                @Override
                public void onRewardVerify(@NonNull RewardItem rewardItem) {

                }
            });

            // The same activity that was null-checked in onInterstitialFullCached is read again
            // here.
            interstitialAd.showAd(activityRef.get());
        }
    }

    /**
     * Reported once per request, under the same session, ad type, slot and channel as every later
     * report.
     */
    private void reportRequest() {
        GmAdReporter.getInstance().reportShowEvent(sessionId, AD_TYPE_INTERSTITIAL, slotId, CHANNEL_ID);
    }

    private void reportLoadSuccess() {
        GmAdReporter.getInstance().reportOtherEvent(sessionId, AD_TYPE_INTERSTITIAL, slotId, CHANNEL_ID);
    }

    private void reportLoadFail(String errorCode,String errorMsg){
        GmAdReporter.getInstance().reportLoadError(sessionId, AD_TYPE_INTERSTITIAL, slotId, errorCode,errorMsg, CHANNEL_ID);
    }

    /**
     * winAdn is "1" when gdtAd's own lowercased network name is "gdt", otherwise "2". The loss is
     * sent with that ad's eCPM and the current lossReason, and resetState then clears the ad so
     * each supplied ad is notified at most once. An exception skips the reset, so that ad stays
     * set.
     */
    private void sendLoss() {
        try {
            if (gdtAd != null) {
                String winAdn = "2";
                if (gdtAd != null) {
                    String adNetworkPlatformName = gdtAd.getAdNetWorkName().toLowerCase();
                    if ("gdt".equals(adNetworkPlatformName)) {
                        winAdn = "1";
                    }
                    gdtAd.sendLossNotification(gdtAd.getECPM(), lossReason, winAdn);
                } else {
                    gdtAd.sendLossNotification(-1, lossReason, "2");
                }
                resetState();
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Sends the shown ad's rit id, pre-eCPM, bidding type, platform name and platform id when the
     * SDK provides eCPM info. Otherwise those five fields go out as empty strings.
     */
    private void reportEvent(String sdkType) {
        if (interstitialAd != null && interstitialAd.getShowEcpm() != null) {
            GMAdEcpmInfo showEcpm = interstitialAd.getShowEcpm();
            GmAdReporter.getInstance().reportAdnEvent(sessionId, AD_TYPE_INTERSTITIAL, slotId, CHANNEL_ID,sdkType, 
                    showEcpm.getAdNetworkRitId(), 
                    showEcpm.getPreEcpm(),
                    showEcpm.getReqBiddingType() + "",
                    showEcpm.getAdNetworkPlatformName(),
                    showEcpm.getAdNetworkPlatformId() + "");
        } else {
            GmAdReporter.getInstance().reportAdnEvent(sessionId, AD_TYPE_INTERSTITIAL, slotId, CHANNEL_ID,sdkType, "", "", "", "", "");
        }
    }

    private void reportError(String errorCode, String errorMsg) {
        GmAdReporter.getInstance().reportVideoError(sessionId, AD_TYPE_INTERSTITIAL, slotId, errorCode, errorMsg, CHANNEL_ID);
    }

    /**
     * Must be called after requestAd starts, because resetState at the start of each request
     * clears it.
     */
    public void setGdtAd(UnifiedInterstitialAD ad) {
        this.gdtAd = ad;
    }

    public void setLossReason(int reason) {
        this.lossReason = reason;
    }

    private void resetState() {
        // Clears the supplied ad and restores lossReason to 1. This runs at each request and after
        // each sent loss.
        this.gdtAd = null;
        this.lossReason = 1;
    }

    /**
     * Reports a custom event of type "12".
     */
    public void reportCustomEvent(String transId, int auctionResult, String bidRoomId, String bidPrice) {
        // Uses the current sessionId, which is null before the first request. Reporter exceptions
        // are swallowed so a bid-result report never reaches the caller.
        try {
            GmAdReporter.getInstance().reportBidResult(sessionId,
                    AD_TYPE_INTERSTITIAL,
                    slotId,
                    CHANNEL_ID, "12", transId, auctionResult, bidRoomId, bidPrice);
        } catch (Exception e) {
            // Ignore
        }
    }
}
