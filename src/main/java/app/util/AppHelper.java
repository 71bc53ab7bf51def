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

/**
 * Stateless helpers; every counter, flag and cached value they read or change lives in static
 * fields of ShuaApplication, so effects are process-wide.
 */
public class AppHelper {

    /**
     * Entries persist until removeReward removes them; getReward fills this map on a miss.
     */
    public static Map<String, HomeBubbleReward> rewardCache = new HashMap<>();

    public static void showWalletInfo(TextView textView, TextView textView2) {
        try {
            WalletInfo walletData = ShuaApplication.getWalletInfo();
            if (walletData != null) {
                // A null coin_data throws and falls into the zero display below.
                textView.setText(walletData.getCoin_data().getCoin() + "元");
                textView2.setText(walletData.getBalance_point() + "");
            } else {
                textView.setText("0.00元");
                textView2.setText("0");
            }
        } catch (Exception unused) {
            textView.setText("0.00元");
            textView2.setText("0");
        }
    }

    public static String getToken() {
        try {
            // Fills deviceId only while it is empty, trying SpOaid before SpCnOaid. Once set, it
            // sticks. It can still be null or empty when neither is stored.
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

    // Posts a "show_newinter" event every pollIntervalSeconds-th call while enabled.
    public static void countInterstitial() {
        try {
            // Short-circuit means popupCount only advances while isKeepAlive is true. With an
            // interval of 3 the event fires on the 3rd, 6th, 9th call. A zero interval throws
            // ArithmeticException, which is swallowed, so nothing is posted.
            if (ShuaApplication.isKeepAlive && ++ShuaApplication.popupCount % ShuaApplication.pollIntervalSeconds == 0) {
                EventBus.getDefault().post(new JumpJson("show_newinter"));
            }
        } catch (Exception unused) {
        }
    }

    public static void saveBubbleCount() {
        try {
            // When pageSize is 1 the count is neither advanced nor saved.
            if (ShuaApplication.pageSize == 1) {
                return;
            }
            ShuaApplication.currentPage++;
            // The key embeds today's formatted date, so each day starts a fresh count.
            // loadBubbleCount reads the same key and defaults to 1.
            SPUtils.getInstance().put(DateUtils.formatDate(new Date()) + "-bubble", ShuaApplication.currentPage);
        } catch (Exception unused) {
        }
    }

    public static void removeReward(String str) {
        try {
            Map<String, HomeBubbleReward> map = rewardCache;
            if (map != null) {
                map.remove(str);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Returns the cached reward for this key, else builds one with coin "0" and a random point
     * value and caches it, so repeated calls for the same key return the same points until
     * removeReward. If anything throws, the returned object is not cached and may have no point
     * set.
     */
    public static HomeBubbleReward getReward(String str) {
        HomeBubbleReward homeBubbleReward = new HomeBubbleReward();
        homeBubbleReward.setCoin("0");
        try {
            Map<String, HomeBubbleReward> map = rewardCache;
            if (map != null && map.get(str) != null) {
                return rewardCache.get(str);
            }
            // Key "40" draws from the longTimeoutMs..maxTimeoutMs range; every other key uses
            // requestTimeoutMs..retryIntervalMs.
            if (str.equals("40")) {
                homeBubbleReward.setPoint(AdUtils.randomInt(ShuaApplication.longTimeoutMs, ShuaApplication.maxTimeoutMs) + "");
            } else {
                homeBubbleReward.setPoint(AdUtils.randomInt(ShuaApplication.requestTimeoutMs, ShuaApplication.retryIntervalMs) + "");
            }
            rewardCache.put(str, homeBubbleReward);
        } catch (Exception unused) {
        }
        return homeBubbleReward;
    }

    public static boolean checkLoggedIn(Context context, boolean z) {
        // With z true the login screen is started, but the result is still false, so callers must
        // stop their own action.
        if (UserPrefs.getInstance().isLoggedIn()) {
            return true;
        }
        if (z) {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
        return false;
    }

    /**
     * A value containing "." is parsed as a double and truncated toward zero: "12.9" gives 12,
     * "-3.7" gives -3. Null, empty or non-numeric input gives 0. "3000000000" overflows int and
     * gives 0, while "3000000000.0" clamps to 2147483647.
     */
    public static int toInt(String str) {
        try {
            if (str.contains(".")) {
                return (int) Double.parseDouble(str);
            }
            return Integer.parseInt(str);
        } catch (Exception unused) {
            return 0;
        }
    }

    public static void copyToClipboard(Context context, String str) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, str));
    }

    /**
     * Above 60 the result is mm:ss with at least two minute digits: 75 gives "01:15", 605 gives
     * "10:05", 3725 gives "62:05". Exactly 60 and below stay in seconds, e.g. 60 gives "60s" and 9
     * gives "9s".
     */
    public static String formatSeconds(int i) {
        String str = "";
        String str2 = i + "s";
        String str3 = (i % 60) + str;
        try {
            if ((i % 60) < 10) {
                str3 = "0" + str3;
            }
            if (i > 60) {
                int i2 = i / 60;
                if (i2 >= 10) {
                    return i2 + ":" + str3;
                } else {
                    return "0" + i2 + ":" + str3;
                }
            }
            return str2;
        } catch (Exception e) {
            e.printStackTrace();
            return str2;
        }
    }

    public static void loadBubbleCount() {
        try {
            ShuaApplication.currentPage = SPUtils.getInstance().getInt(DateUtils.formatDate(new Date()) + "-bubble", 1);
        } catch (Exception unused) {
        }
    }

    public static boolean isProxyActive(Context context) {
        String host;
        int port;
        if (Build.VERSION.SDK_INT >= 14) {
            host = System.getProperty("http.proxyHost");
            String property = System.getProperty("http.proxyPort");
            if (property == null) {
                property = "-1";
            }
            // A non-numeric http.proxyPort throws NumberFormatException out of this method.
            port = Integer.parseInt(property);
            System.out.println(host + "~");
            System.out.println("port = " + port);
        } else {
            host = Proxy.getHost(context);
            port = Proxy.getPort(context);
            String str = host + "~";
            String str2 = port + "~";
        }
        // Counts as active only with a non-empty host and a port other than -1. A missing port
        // property becomes -1.
        return (TextUtils.isEmpty(host) || port == -1) ? false : true;
    }

    /** Set once a check found a newer version than this one (its update dialog was shown). */
    public static boolean updatePending;

    /**
     * Asks the server for the latest version and shows the update dialog when it is newer. Returns
     * whether an earlier check already found an update, which callers let take precedence.
     */
    public static boolean checkAppUpdate(final Activity activity, final boolean z) {
        try {
            ApiClient.getInstance().checkAppVersion(new ApiCallback<BaseData<UpdateVerInfo>>() {
                @Override
                public void onSuccess(BaseData<UpdateVerInfo> baseData) {
                    // The up-to-date toast appears only when z is true, so a silent check stays
                    // quiet. onError shows nothing either way.
                    if (baseData == null || baseData.getCode() != 200 || baseData.getData() == null || !baseData.getData().isApp_feat_version_status()) {
                        if (z) {
                            ToastUtils2.showToast(activity, "当前已经是最新版本啦!");
                        }
                    } else if (compareVersion(baseData.getData().getApp_feat_version_version(), AdUtils.getVersionName(activity)) > 0) {
                        updatePending = true;
                        new UpdateVersionDialog(activity, baseData.getData()).show();
                    } else if (z) {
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

    public static void installApk(Activity activity, String str) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri fromFile;
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                fromFile = FileProvider.getUriForFile(activity, activity.getPackageName() + ".TTFileProvider", new File(str));
            } else {
                fromFile = Uri.fromFile(new File(str));
            }
            intent.setDataAndType(fromFile, "application/vnd.android.package-archive");
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
