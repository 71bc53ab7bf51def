/*
 * Holds shared splash auction state: a supplied splash ad, a loss reason, and app and slot ids
 * used for loss notifications and bid-result reports. sendLoss notifies the ad and then reset
 * clears all four fields. So setIds must be called again before reportCustomEvent can send after a
 * loss. buildNetworkRequestInfo builds the network request info from AppConfig ids.
 */
package ad.reward.gromore;

import android.text.TextUtils;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;
import com.qq.e.ads.splash.SplashAD;

import app.config.AppConfig;

public class SplashGmManager {
    public static volatile SplashGmManager instance;
    public SplashAD splashAd = null;
    public int lossReason = 1;
    public String appId;
    public String slotId;

    public static SplashGmManager getInstance() {
        if (instance == null) {
            synchronized (SplashGmManager.class) {
                if (instance == null) {
                    instance = new SplashGmManager();
                }
            }
        }
        return instance;
    }

    public void reset() {
        splashAd = null;
        lossReason = 1;
        this.appId = "";
        this.slotId = "";
    }

    public void setIds(String appId, String slotId) {
        this.appId = appId;
        this.slotId = slotId;
    }

    public void setSplashAd(SplashAD ad) {
        this.splashAd = ad;
    }

    public void setLossReason(int reason) {
        this.lossReason = reason;
    }

    /**
     * winAdn is "1" when the ad's lowercased network name is "gdt", otherwise "2". The ad's own
     * eCPM and lossReason are sent. An exception skips reset, leaving the state in place.
     */
    public void sendLoss() {
        try {
            if (splashAd != null) {
                if (splashAd != null) {
                    String winAdn = "2";
                    String adNetworkPlatformName = splashAd.getAdNetWorkName().toLowerCase();
                    if ("gdt".equals(adNetworkPlatformName)) {
                        winAdn = "1";
                    }
                    splashAd.sendLossNotification(splashAd.getECPM(), lossReason, winAdn);
                } else {
                    splashAd.sendLossNotification(-1, lossReason, "2");
                }
                reset();
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Reports a custom event of type "12".
     */
    public void reportCustomEvent(String transId, int auctionResult, String bidRoomId, String bidPrice) {
        try {
            // Empty ids, the state right after reset, make the call return without reporting.
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(slotId)) {
                return;
            }
            // appId is passed where the other managers pass their sessionId, with ad type 1 and
            // "1" as the event key.
            GmAdReporter.getInstance().reportBidResult(appId,
                    1,
                    slotId,
                    "1", "12", transId, auctionResult, bidRoomId, bidPrice);
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Pangle network specific configuration method
     */
    public static GMNetworkRequestInfo buildNetworkRequestInfo() {
        return new PangleNetworkRequestInfo(AppConfig.adAppId, AppConfig.adAppIdSecondary);
    }
}
