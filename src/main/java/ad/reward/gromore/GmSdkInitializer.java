/*
 * Sets up the mediation ad SDK once, building its config from the stored user id, the channel and
 * the Android id, and then initializes DramaSdkManager with the application context. init is
 * guarded by the static initialized flag, which is set right after GMMediationAdSdk.initialize
 * returns; initSdkNow just calls init. buildAdConfig gathers the user segment info, the platform
 * options and the privacy callbacks into one GMAdConfig. readAsset is a separate helper that none
 * of these methods call.
 */
package ad.reward.gromore;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.bytedance.msdk.api.v2.GMPrivacyConfig;
import com.velvarix.leduobao.ShuaApplication;

import ad.reward.DramaSdkManager;
import app.config.AppConfig;
import app.config.UserPrefs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class GmSdkInitializer {
    public static boolean initialized = false;

    /**
     * Banner setup takes an Activity, whereas init accepts any Context.
     */
    public static void initBanner(final Activity context) {
        GMMediationAdSdk.initUnityForBanner(context);
    }

    public static void initSdkNow(Context context) {
        init(context);
    }

    public static void init(@NonNull Context context) {
        if (!initialized) {
            GMAdConfig config = buildAdConfig(context);
            GMMediationAdSdk.initialize(context, config);
            initialized = true;
            DramaSdkManager.getInstance().init(ShuaApplication.appContext);
        }
    }

    public static GMAdConfig buildAdConfig(Context context) {
        String userId = UserPrefs.getInstance().getUserId();
        // The segment info needs a user id, so "default" is used when none is stored yet.
        if (TextUtils.isEmpty(userId)) {
            userId = "default";
        }
        GMConfigUserInfoForSegment configUserInfoForSegment = new GMConfigUserInfoForSegment();
        configUserInfoForSegment.setUserId(userId);
        configUserInfoForSegment.setGender("male");
        configUserInfoForSegment.setChannel(ShuaApplication.channelId);
        configUserInfoForSegment.setSubChannel("example-sub-channel");
        configUserInfoForSegment.setAge(29);
        configUserInfoForSegment.setUserValueGroup("example-user-value-group");
        Map<String, String> customInfos = new HashMap<>();
        // Custom segment key/value pairs, passed to the SDK as given.
        customInfos.put("cpm", "150");
        customInfos.put("bbbb", "test888");
        configUserInfoForSegment.setCustomInfos(customInfos);

        // Debug and ad-network test mode are both off. The direct-download list here includes 6,
        // unlike the one in TtAdInitializer.
        GMAdConfig adConfig = new GMAdConfig.Builder()
            .setAppId(AppConfig.adAppId)
            .setAppName("乐多宝")
            .setDebug(false)
            .setPublisherDid(getAndroidId(context))
            .setOpenAdnTest(false)
            .setConfigUserInfoForSegment(configUserInfoForSegment)
            .setPangleOption(new GMPangleOption.Builder().setIsPaid(false).setTitleBarTheme(1)
                .setAllowShowNotify(false)
                .setAllowShowPageWhenScreenLock(true)
                .setIsUseTextureView(true)
                .setDirectDownloadNetworkType(4, 6, 5, 3, 2)
                .setNeedClearTaskReset()
                .setKeywords("")
                .build())
            .setPrivacyConfig(new GMPrivacyConfig() {
                // Privacy answers given to the SDK: no MAC address is supplied, and phone-state
                // access is reported as allowed.
                @Override public String getMacAddress() {
                    return "";
                }

                @Override public boolean isCanUsePhoneState() {
                    return true;
                }
            })
            .build();
        return adConfig;
    }

    /**
     * Returns null if reading the setting throws; otherwise it returns the value read.
     */
    public static String getAndroidId(Context context) {
        String androidID = null;
        try {
            String ANDROID_ID = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
            return ANDROID_ID;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidID;
    }

    /**
     * Joins the asset's lines with their line breaks dropped, using the platform default charset.
     * On an IOException it returns whatever was read before the failure.
     */
    public static String readAsset(String name, Context context) {
        StringBuilder builder = new StringBuilder();
        try (InputStream is = context.getAssets().open(name);
             BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}
