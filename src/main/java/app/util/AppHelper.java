/*
 * Static helpers shared by the app's screens: wallet text, device-id lookup, reward-bubble
 * bookkeeping, login gating, number and time formatting, proxy detection, an update check and APK
 * installation. Most state lives in static fields of ShuaApplication, which these methods read and
 * change in place. saveBubbleCount adds one to whatever dailyBubbleCount holds, so it continues
 * today's stored count only after loadBubbleCount has read it. Almost every method swallows or
 * prints its own exceptions and falls back to a zero or empty result. checkAppUpdate starts an
 * asynchronous request, and its callback may later open the update dialog.
 */
package app.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Proxy;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.SPUtils;
import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.HomeBubbleReward;
import com.velvarix.leduobao.bean.JumpJson;
import com.velvarix.leduobao.bean.UpdateVerInfo;
import com.velvarix.leduobao.bean.WalletInfo;
import com.velvarix.leduobao.ui.mine.LoginActivity;

import app.config.ApiClient;
import app.config.UserPrefs;
import app.dialog.UpdateVersionDialog;

import net.callback.ApiCallback;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AppHelper {

    /**
     * Keyed by advert position. getReward creates an entry on the first request and returns that
     * same object afterwards, until removeReward drops it, so a bubble keeps its point value
     * across redraws.
     */
    public static Map<String, HomeBubbleReward> rewardCache = new HashMap<>();

    /**
     * Shows the coin amount in yuan and the point balance. A null wallet, or any exception such as
     * null coin data, makes both views show zero text instead.
     */
    public static void showWalletInfo(TextView redBalanceView, TextView coinBalanceView) {
        try {
            WalletInfo walletData = ShuaApplication.getWalletInfo();
            if (walletData != null) {
                redBalanceView.setText(walletData.getCoin_data().getCoin() + "元");
                coinBalanceView.setText(walletData.getBalance_point() + "");
            } else {
                redBalanceView.setText("0.00元");
                coinBalanceView.setText("0");
            }
        } catch (Exception unused) {
            redBalanceView.setText("0.00元");
            coinBalanceView.setText("0");
        }
    }

    /**
     * Fills ShuaApplication.deviceId only while it is empty, preferring getSpOaid over
     * getSpCnOaid. Once it is set, prefs are not read again. When neither value is stored, the
     * result is whatever deviceId already held.
     */
    public static String getToken() {
        try {
            if (TextUtils.isEmpty(ShuaApplication.deviceId)) {
                if (!TextUtils.isEmpty(UserPrefs.getInstance().getSpOaid())) {
                    ShuaApplication.deviceId = UserPrefs.getInstance().getSpOaid();
                } else if (!TextUtils.isEmpty(UserPrefs.getInstance().getSpCnOaid())) {
                    ShuaApplication.deviceId = UserPrefs.getInstance().getSpCnOaid();
                }
            }
        } catch (Exception unused) {
        }
        return ShuaApplication.deviceId;
    }

    // Posts a "show_newinter" event every newInterEvery-th call while enabled.
    public static void countInterstitial() {
        try {
            // Short-circuit means newInterCount only advances while newInterEnabled is true. With
            // an interval of 3 the event fires on the 3rd, 6th, 9th call. A zero interval throws
            // ArithmeticException, which is swallowed, so nothing is posted.
            if (ShuaApplication.newInterEnabled && ++ShuaApplication.newInterCount % ShuaApplication.newInterEvery == 0) {
                EventBus.getDefault().post(new JumpJson("show_newinter"));
            }
        } catch (Exception unused) {
        }
    }

    /**
     * The key is today's date plus "-bubble", the same key loadBubbleCount reads, so a new day
     * starts from that method's default of 1.
     */
    public static void saveBubbleCount() {
        try {
            // When bubbleShowCount is 1 the count is neither advanced nor saved.
            if (ShuaApplication.bubbleShowCount == 1) {
                return;
            }
            ShuaApplication.dailyBubbleCount++;
            SPUtils.getInstance().put(DateUtils.formatDate(new Date()) + "-bubble", ShuaApplication.dailyBubbleCount);
        } catch (Exception unused) {
        }
    }

    public static void removeReward(String advertPosition) {
        try {
            Map<String, HomeBubbleReward> map = rewardCache;
            if (map != null) {
                map.remove(advertPosition);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * A cache hit returns the stored object. Otherwise a new reward with coin "0" and a random
     * point string is cached and returned. A null advertPosition throws at equals, so the fresh
     * reward comes back without a point value and is not cached.
     */
    public static HomeBubbleReward getReward(String advertPosition) {
        HomeBubbleReward homeBubbleReward = new HomeBubbleReward();
        homeBubbleReward.setCoin("0");
        try {
            Map<String, HomeBubbleReward> map = rewardCache;
            if (map != null && map.get(advertPosition) != null) {
                return rewardCache.get(advertPosition);
            }
            // Key "40" draws from the bubble40PointMin..bubble40PointMax range; every other key
            // uses bubblePointMin..bubblePointMax.
            if (advertPosition.equals("40")) {
                homeBubbleReward.setPoint(AdUtils.randomInt(ShuaApplication.bubble40PointMin, ShuaApplication.bubble40PointMax) + "");
            } else {
                homeBubbleReward.setPoint(AdUtils.randomInt(ShuaApplication.bubblePointMin, ShuaApplication.bubblePointMax) + "");
            }
            // Caching here makes later calls for the same position return this point value until
            // removeReward runs.
            rewardCache.put(advertPosition, homeBubbleReward);
        } catch (Exception unused) {
        }
        return homeBubbleReward;
    }

    public static boolean checkLoggedIn(Context context, boolean openLogin) {
        // With openLogin true the login screen is started, but the result is still false, so
        // callers must stop their own action.
        if (UserPrefs.getInstance().isLoggedIn()) {
            return true;
        }
        if (openLogin) {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
        return false;
    }

    /**
     * Text with a dot is truncated toward zero ("3.9" gives 3, "-2.7" gives -2), and the cast
     * clamps values outside the int range. Text without a dot that is null, empty, non-numeric or
     * too large for int gives 0.
     */
    public static int toInt(String value) {
        try {
            if (value.contains(".")) {
                return (int) Double.parseDouble(value);
            }
            return Integer.parseInt(value);
        } catch (Exception unused) {
            return 0;
        }
    }

    /**
     * The clip has a null label; only its plain text matters.
     */
    public static void copyToClipboard(Context context, String text) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * Values above 60 become mm:ss, so 125 gives "02:05" and 754 gives "12:34". Values of 60 or
     * less stay raw, so 60 gives "60s" and 45 gives "45s".
     */
    public static String formatSeconds(int seconds) {
        String secondsText = seconds + "s";
        String secondPart = (seconds % 60) + "";
        try {
            if ((seconds % 60) < 10) {
                secondPart = "0" + secondPart;
            }
            if (seconds > 60) {
                int minutes = seconds / 60;
                if (minutes >= 10) {
                    return minutes + ":" + secondPart;
                } else {
                    return "0" + minutes + ":" + secondPart;
                }
            }
            return secondsText;
        } catch (Exception e) {
            e.printStackTrace();
            return secondsText;
        }
    }

    /**
     * When nothing is stored under today's key, the count starts at 1.
     */
    public static void loadBubbleCount() {
        try {
            ShuaApplication.dailyBubbleCount = SPUtils.getInstance().getInt(DateUtils.formatDate(new Date()) + "-bubble", 1);
        } catch (Exception unused) {
        }
    }

    /**
     * On API 14 and above this reads the JVM http.proxyHost and http.proxyPort properties, with a
     * missing port treated as -1. It returns true only when a host is set and the port is not -1.
     * A non-numeric port throws NumberFormatException to the caller.
     */
    public static boolean isProxyActive(Context context) {
        String host;
        int port;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            host = System.getProperty("http.proxyHost");
            String property = System.getProperty("http.proxyPort");
            if (property == null) {
                property = "-1";
            }
            port = Integer.parseInt(property);
            System.out.println(host + "~");
            System.out.println("port = " + port);
        } else {
            host = Proxy.getHost(context);
            port = Proxy.getPort(context);
        }
        return (TextUtils.isEmpty(host) || port == -1) ? false : true;
    }

    /** Set once a check found a newer version than this one (its update dialog was shown). */
    public static boolean updatePending;

    /**
     * Asks the server for the latest version and shows the update dialog when it is newer. Returns
     * whether an earlier check already found an update, which callers let take precedence.
     */
    public static boolean checkAppUpdate(final Activity activity, final boolean showUpToDate) {
        try {
            ApiClient.getInstance().checkAppVersion(new ApiCallback<BaseData<UpdateVerInfo>>() {
                @Override
                public void onSuccess(BaseData<UpdateVerInfo> baseData) {
                    // The up-to-date toast appears only when showUpToDate is true, so a silent
                    // check stays quiet. onError shows nothing either way.
                    if (baseData == null || baseData.getCode() != 200 || baseData.getData() == null || !baseData.getData().isApp_feat_version_status()) {
                        if (showUpToDate) {
                            ToastUtils2.showToast(activity, "当前已经是最新版本啦!");
                        }
                    } else if (compareVersion(baseData.getData().getApp_feat_version_version(), AdUtils.getVersionName(activity)) > 0) {
                        updatePending = true;
                        new UpdateVersionDialog(activity, baseData.getData()).show();
                    } else if (showUpToDate) {
                        ToastUtils2.showToast(activity, "当前已经是最新版本啦!");
                    }
                }

                @Override
                public void onFailure(int i, String str) {

                }
            });
        } catch (Exception unused) {
        }
        return updatePending;
    }

    /**
     * Compares the versions part by part as numbers, counting missing parts as 0. "1.2" and
     * "1.2.0" give 0, "1.10" against "1.9" gives 1, and a part such as "2a" counts as 0 through
     * toInt.
     */
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? toInt(x[i]) : 0;
            int q = i < y.length ? toInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * On API 24 and above the APK is passed as a FileProvider content URI with a read grant. Older
     * devices get a plain file URI. Failures are printed and nothing is started.
     */
    public static void installApk(Activity activity, String apkPath) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri apkUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // getUriForFile throws unless the manifest declares a provider with exactly this
                // package-plus-".TTFileProvider" authority and a path covering apkPath.
                apkUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".TTFileProvider", new File(apkPath));
            } else {
                apkUri = Uri.fromFile(new File(apkPath));
            }
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
