/*
 * Loads one native express ad through the mediation SDK for a named slot, renders it, and hands
 * the rendered view to an AdViewListener. Each step is reported through GmAdReporter with ad type
 * 4. load or loadWithUnitId stores the slot and unit id, then startLoad sizes the image from the
 * width and either loads at once or waits for the SDK's config callback. loadUnifiedAd creates a
 * new uuid and request, and bindAd attaches show, click, render and dislike handlers to the first
 * ad returned before starting rendering. All of this state lives in the singleton, so a new load
 * replaces the listener and uuid that earlier ads' callbacks see.
 */
package ad.reward.gromore;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import ad.reward.AdViewListener;
import app.util.AdUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class NativeAdManager {
    public static final String TAG = "NativeAdvertGmManager";
    public static volatile NativeAdManager instance;

    /**
     * Weak so the singleton does not hold on to a destroyed Activity.
     */
    public WeakReference<Activity> activityRef;
    public GMUnifiedNativeAd unifiedAd;
    /**
     * The most recently bound ad; reportEcpmEvent reads its eCPM.
     */
    public GMNativeAd nativeAd;

    /**
     * Chooses the position code in getAdvertPosition.
     */
    public String slotName = "native_common";
    public String unitId = "";
    public String uuid;
    public AdViewListener listener;

    public static NativeAdManager getInstance() {
        if (instance == null) {
            synchronized (NativeAdManager.class) {
                if (instance == null) {
                    instance = new NativeAdManager();
                }
            }
        }
        return instance;
    }

    public void load(Activity activity, String slotName, float width, AdViewListener listener) {
        this.slotName = slotName;
        unitId = defaultUnitId();
        startLoad(activity, width, listener);
    }

    public void loadWithUnitId(Activity activity, String slotName,  String unitId, float width, AdViewListener listener) {
        this.slotName = slotName;
        this.unitId = unitId;
        startLoad(activity, width, listener);
    }

    /**
     * Image size for the next request; startLoad replaces both values based on the caller's width.
     */
    public int imageWidth = 270;
    public int imageHeight = 151;

    public static final int DEFAULT_WIDTH = 270;
    public static final int DEFAULT_HEIGHT = 151;

    private void startLoad(Activity activity, float width, AdViewListener listener) {
        activityRef = new WeakReference<>(activity);
        // Casting truncates: a width of 300 gives imageWidth 300 and imageHeight (int)(300/1.78) =
        // 168.
        imageWidth = (int)width;
        // 高度按宽高比 1.78 计算
        imageHeight = (int)(width/1.78);
        this.listener = listener;

        // If the SDK config is not ready yet, configCallback runs the load later with whatever
        // unitId holds at that time.
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadUnifiedAd(unitId);
        } else {
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    /**
     * Reads unitId when it fires, not when it was registered, so a later load call changes which
     * unit is requested.
     */
    public GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            loadUnifiedAd(unitId);
        }
    };

    /**
     * An empty id falls back to defaultUnitId, and the field is updated so that the reports use
     * the same value.
     */
    private void loadUnifiedAd(String id) {
        if (TextUtils.isEmpty(id)) {
            id = defaultUnitId();
            unitId = id;
        }
        uuid = AdUtils.generateId();
        unifiedAd = new GMUnifiedNativeAd(activityRef.get(), id);
        // Asks for a single ad at the size computed in startLoad.
        GMAdSlotNative gmAdSlotNative = new GMAdSlotNative.Builder()
            .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().setDownloadAppConfirmPolicy(3).build())
            .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
            .setAdStyleType(1)
            .setImageAdSize(imageWidth, imageHeight)
            .setAdCount(1)
            .build();
        unifiedAd.loadAd(gmAdSlotNative, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull List<GMNativeAd> list) {
                // Only the first ad is used; an empty list leads to no listener call and no loaded
                // report.
                if (null != list && !list.isEmpty()) {
                    GMNativeAd gmNativeAd = list.get(0);
                    bindAd(gmNativeAd);
                    reportLoaded();
                }
            }

            @Override
            public void onAdLoadedFail(@NonNull AdError adError) {
                Activity activity = activityRef.get();
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        if (listener != null) {
                            listener.onError();
                        }
                    });
                }
                if (adError != null) {
                    reportLoadError("" + adError.code, adError.message);
                }
            }
        });
        // The request report goes out right after loadAd is called, before the load result
        // arrives.
        reportShow();
    }

    private void bindAd(GMNativeAd nativeAd) {
        this.nativeAd = nativeAd;
        // The express view reaches the listener only after rendering succeeds.
        nativeAd.setNativeAdListener(new GMNativeExpressAdListener() {
            @Override
            public void onRenderSuccess(float width, float height) {
                if (listener != null) {
                    listener.onViewLoaded(nativeAd.getExpressView());
                }
            }

            @Override
            public void onAdShow() {
                reportEcpmEvent("5");
            }

            @Override
            public void onAdClick() {
                reportEcpmEvent("7");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Activity activity = activityRef.get();
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        if (listener != null) {
                            listener.onError();
                        }
                    });
                }
                reportRenderError("" + code, msg);
            }
        });
        // The ad is destroyed only when the user picks a dislike reason; the other dislike events
        // do nothing.
        if (nativeAd.hasDislike()) {
            nativeAd.setDislikeCallback(activityRef.get(), new GMDislikeCallback() {
                @Override
                public void onShow() {
                }

                @Override
                public void onSelected(int i, @Nullable String s) {
                    nativeAd.destroy();
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onRefuse() {
                }
            });
        }
        // render is called last, after the listener has been set, because render results are
        // delivered to that listener.
        nativeAd.render();
    }

    /**
     * Uses the shown ad's eCPM info when it is available; otherwise every network field is sent
     * empty.
     */
    private void reportEcpmEvent(String type) {
        if (nativeAd != null && nativeAd.getShowEcpm() != null) {
            GMAdEcpmInfo ecpmInfo = nativeAd.getShowEcpm();
            GmAdReporter.getInstance().reportAdnEvent(uuid, 4, unitId, getAdvertPosition(), type,
                ecpmInfo.getAdNetworkRitId(), ecpmInfo.getPreEcpm(), ecpmInfo.getReqBiddingType() + "",
                ecpmInfo.getAdNetworkPlatformName(), ecpmInfo.getAdNetworkPlatformId() + "");
        } else {
            GmAdReporter.getInstance().reportAdnEvent(uuid, 4, unitId, getAdvertPosition(), type,
                "", "", "",
                "", "");
        }
    }

    private void reportLoadError(String errorCode, String errorMsg) {
        GmAdReporter.getInstance().reportLoadError(uuid, 4, unitId, errorCode, errorMsg, getAdvertPosition());
    }

    private void reportRenderError(String errorCode, String errorMsg) {
        GmAdReporter.getInstance().reportVideoError(uuid, 4, unitId, errorCode, errorMsg, getAdvertPosition());
    }

    /**
     * Maps the slot name to a position code. Unknown names get "15", the same as native_common;
     * for example, "native_withdraw" gives "14".
     */
    private String getAdvertPosition() {
        String rst = "15";
        switch (slotName) {
            case "native_common":
                rst = "15";
                break;
            case "native_bubble":
                rst = "16";
                break;
            case "native_encourage":
                rst = "17";
                break;
            case "native_withdraw":
                rst = "14";
                break;
        }
        return rst;
    }

    private String defaultUnitId() {
        return "";
    }

    /**
     * Sent once bindAd has started rendering the first ad.
     */
    private void reportLoaded() {
        GmAdReporter.getInstance().reportOtherEvent(uuid, 4, unitId, getAdvertPosition());
    }

    private void reportShow() {
        GmAdReporter.getInstance().reportShowEvent(uuid, 4, unitId, getAdvertPosition());
    }


}
