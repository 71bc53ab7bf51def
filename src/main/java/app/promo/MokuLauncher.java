/*
 * Starts the MokuHelper task SDK for the current user. requestPermissionsAndLaunch asks for
 * phone-state and storage permissions and calls launchSdk whether they are granted or denied, and
 * it also records a denial in UserPrefs. launchSdk fills MokuOptions with the user id, AppConfig
 * credentials, device identifiers and fixed UI colours. It starts the SDK and reports to
 * AdStatsTracker only if startSdk did not throw. isSessionReady is a separate check that callers
 * can make before launching.
 */
package app.promo;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.PermissionUtils;
import com.fendasz.moku.planet.entity.MokuOptions;
import com.fendasz.moku.planet.exception.MokuException;
import com.fendasz.moku.planet.helper.MokuHelper;
import com.fendasz.moku.planet.utils.PhoneInfoUtils;
import com.velvarix.leduobao.ShuaApplication;

import ad.reward.AdStatsTracker;
import app.config.AppConfig;
import app.config.UserPrefs;
import app.util.AppHelper;

public class MokuLauncher {

    public static volatile MokuLauncher instance = null;

    public static MokuLauncher getInstance() {
        if (instance == null) {
            synchronized (MokuLauncher.class) {
                if (instance == null) {
                    instance = new MokuLauncher();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false early only when appVersionName is empty and the token is also empty or matches
     * one of the two literals compared here; every other case returns UserPrefs.isLoggedIn(). For
     * example, with a non-empty appVersionName the token is never checked, and a logged-in user
     * gets true.
     */
    public boolean isSessionReady() {
        if (TextUtils.isEmpty(ShuaApplication.appVersionName)
                && (TextUtils.isEmpty(AppHelper.getToken())
                || "unknown".equals(AppHelper.getToken())
                || "00000000-0000-0000-0000-000000000000".equals(AppHelper.getToken()))) {
            return false;
        }
        return UserPrefs.getInstance().isLoggedIn();
    }

    public void requestPermissionsAndLaunch(FragmentActivity activity, Context context) {
        PermissionUtils.permission(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        // Both outcomes launch with type 0.
                        launchSdk(activity, context, 0);
                    }

                    @Override
                    public void onDenied() {
                        launchSdk(activity, context, 0);
                        // The flag is recorded after launchSdk has already run, so it marks the
                        // denial but does not affect this launch.
                        UserPrefs.getInstance().setSecondPermissionDialog(true);
                    }
                })
                .request();
    }

    public void launchSdk(FragmentActivity activity, Context context, int type) {
        MokuOptions mokuOptions = new MokuOptions();
        mokuOptions.putString("userId", UserPrefs.getInstance().getUserId());
        mokuOptions.putString("appId", AppConfig.adSecretCode);
        mokuOptions.putString("appSecret", AppConfig.adSecretHash);
        mokuOptions.putString("oaid", AppHelper.getToken());
        mokuOptions.putString("imei", PhoneInfoUtils.getInstance().getPhoneImeiNum(context));
        // type is passed through unchanged as cutInType; requestPermissionsAndLaunch always passes
        // 0.
        mokuOptions.putInteger("cutInType", type);
        mokuOptions.putString("titleText", "试玩提现任务");
        mokuOptions.putString("titleColor", "#F6450E");
        mokuOptions.putString("statusBarColor", "#F6450E");
        mokuOptions.putString("tabIndicatorColor", "#F6450E");
        mokuOptions.putString("titleBackColor", "#ffffff");
        mokuOptions.putString("titleTextColor", "#ffffff");
        mokuOptions.putString("tabTextColor", "#D2E5CF");
        mokuOptions.putString("tabSelectedTextColor", "#F6450E");
        mokuOptions.putString("tabBackgroundColor", "#ffffff");
        mokuOptions.putString("wxAppId", "YOUR_WECHAT_APP_ID");
        // A MokuException is printed and goes no further, so the caller is not told about it;
        // AdStatsTracker.report is skipped in that case because it follows startSdk in the same
        // try.
        try {
            MokuHelper.startSdk(activity, mokuOptions);
            AdStatsTracker.getInstance().report();
        } catch (MokuException e) {
            e.printStackTrace();
        }
    }
}
