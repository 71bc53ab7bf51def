/*
 * Hosts a WebView page and lets that page's scripts drive native screens, rewarded ads, reward
 * popups and social account binding through the FragmentRef bridge registered as "android". Native
 * results go back to the page as "javascript:name(args)" strings built by evaluateJsCall and run
 * in the same WebView. Several flows leave a flag or callback in a field and finish later. The
 * notification, status and speech flags are drained in onResume, adType is echoed in the reward
 * result, and the upload callbacks are answered in onActivityResult. initWebView and every JS call
 * depend on webView having been assigned in setupViews.
 */
package com.velvarix.leduobao.ui.custom;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aliyun.svideo.common.utils.ThreadUtils;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ContextUtil;
import com.velvarix.leduobao.MainActivity;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.advert.popup.SuperDoubleManger;
import com.velvarix.leduobao.base.BaseFragment;
import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.BindWX;
import com.velvarix.leduobao.bean.DailyJson;
import com.velvarix.leduobao.bean.Giftjson;
import com.velvarix.leduobao.bean.JumpJson;
import com.velvarix.leduobao.bean.NationalBean;
import com.velvarix.leduobao.bean.ScrollModle;
import com.velvarix.leduobao.bean.SignInfoBean;
import com.velvarix.leduobao.bean.ToShare;
import com.velvarix.leduobao.bean.UserSignBean;
import com.velvarix.leduobao.ui.MyH5Money;
import com.velvarix.leduobao.ui.gift.ArticleH5Activity;
import com.velvarix.leduobao.ui.gift.H5Activity;
import com.velvarix.leduobao.ui.mine.LoginActivity;
import com.velvarix.leduobao.ui.popup.RewardPopupFragment;
import com.velvarix.leduobao.utils.DoubleClickUtils;

import ad.reward.PatchAdLoader;
import ad.reward.RewardAdController;
import ad.reward.TtAdInitializer;
import app.dialog.LoadingDialogHelper;
import app.lib.core.common.MarketManager;
import app.config.ApiClient;
import app.config.AppConfig;
import app.config.UserPrefs;
import app.lib.core.link.external.WebUtils;
import app.promo.CalendarReminder;
import app.promo.MokuLauncher;
import app.promo.PopupManager;
import app.promo.VoiceRewardManager;
import app.analytics.event.EventReporter;
import app.util.AdUtils;
import app.util.AppHelper;
import app.util.ArrayJoiner;
import app.util.BubbleConfigUtils;
import app.util.EventMessage;
import app.util.NotificationSettings;
import app.util.NotificationUtils;
import app.util.RefreshHelper;
import app.util.ToastUtils2;
import app.ui.callbacks.H5AdViewCallback;
import app.ui.callbacks.H5GiftCallback;
import app.ui.callbacks.H5VideoAdCallback;

import net.callback.ApiCallback;

import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that loads the URL passed through createFragment and acts as the native side of that
 * page's JavaScript contract.
 */
public class H5Fragment2 extends BaseFragment {
    public String url;
    public WebView webView;
    /**
     * Request code for H5Activity pages opened with the "Refresh" extra (toPersonal, toCode,
     * toFriend, startInviteFriend). An OK result makes the page reload its data. The image picker
     * itself uses FILE_CHOOSER_REQUEST.
     */
    public static final int REQUEST_PICK_IMAGE = 5;
    /**
     * Request code for the wallet pages. Their result carries a "taskType" extra that hanldTask
     * routes.
     */
    public static final int REQUEST_TASK = 8;
    /**
     * Set just before the user is sent elsewhere, such as the notification settings or the voice
     * reward flow. onResume reports back to the page and resets the flag.
     */
    public boolean notifyPending = false;
    public boolean statusPending = false;
    public boolean speechPending = false;
    /**
     * Ad or popup type of the most recent reward request. rewardInner and PopViewSuperEvent
     * overwrite it, and notifyRewardResult sends its current value to the page.
     */
    public String adType = "TASK";

    /**
     * Subscription to BindWX events made in setupViews. It is disposed in onDestroy.
     */
    public Disposable subscription;
    public static final int FILE_CHOOSER_REQUEST = 10000;
    /**
     * Pending file chooser callbacks from the chrome client. Each place that answers one sets it
     * back to null, so the WebView gets one answer per request.
     */
    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> uploadMessageArray;

    public TextView Mtitle;
    public TTAdNative mTTAdNative;
    public TTNativeExpressAd mTTAd;
    /**
     * Reward popup currently shown in R.id.fl_popup. PopViewEvent replaces it and clearRewardPopup
     * removes it.
     */
    public RewardPopupFragment rewardFragment;
    public SignInfoBean data;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_h5;
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    public void initData() {
        initAd();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 is used by the H5Activity pages from loadWebEvent, redirectEvent and
        // toWing. An OK result switches the host MainActivity to its home screen.
        if (requestCode == 4) {
            //来自于H5页面跳转
            if (resultCode == Activity.RESULT_OK) {
                ((MainActivity) activity).openHome();
            }
            return;
        }

        if (requestCode == REQUEST_TASK) {
            if (resultCode == Activity.RESULT_OK) {
                // Any exception while reading the extra or handling the task, such as a null
                // result Intent, falls back to opening home.
                try {
                    String taskType = data.getStringExtra("taskType");
                    hanldTask(taskType);
                } catch (Exception e) {
                    ((MainActivity) activity).openHome();
                }
            }
            return;
        }

        if (requestCode == REQUEST_PICK_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                refreshData();
            }
            return;
        }

        if (requestCode == FILE_CHOOSER_REQUEST) {
            // A result with no waiting upload callback is ignored.
            if (null == uploadMessage && null == uploadMessageArray) return;
            // A cancelled pick or a missing result Intent yields null, which tells the page that
            // no file was chosen.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            // The array callback comes first and is answered by handleFileChooserResult, which can
            // return several Uris.
            if (uploadMessageArray != null) {
                handleFileChooserResult(requestCode, resultCode, data);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        } else {
            // Any other request code cancels a pending upload with null. This checks the
            // single-Uri callback first and clears only one of the two per call.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            } else if (uploadMessageArray != null) {
                uploadMessageArray.onReceiveValue(null);
                uploadMessageArray = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != webView) {
            webView.destroy();
        }
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        LoadingDialogHelper.getInstance().dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleBEvent(EventMessage event) {
        if (event.matches(RefreshHelper.SuperEventKeys.coralSuccessKey())) {
            evaluateJsCall("taskResult", null, "CORAL_SUCCESS", "true");
        }
        if (event.matches(RefreshHelper.SuperEventKeys.taskStatusKey())) {
            evaluateJsCall("taskStatusCallEvent", null, new String[0]);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (notifyPending) {
            evaluateJsCall("taskResult", null, "OPEN_NOTIFICATION", "" + NotificationUtils.isEnabled(activity));
            notifyPending = false;
        }

        if (statusPending) {
            evaluateJsCall("taskStatusCallEvent", null, new String[0]);
            statusPending = false;
        }

        if (speechPending) {
            evaluateJsCall("taskStatusCallEvent", null, new String[0]);
            speechPending = false;
        }
    }

    @Override
    public void setupViews(View view) {
        webView = view.findViewById(R.id.webview);
        Mtitle = view.findViewById(R.id.tv_title);
        Mtitle.setText("赚元宝");
        // Listens on the app's own event bus, not the greenrobot one. Each BindWX event tells the
        // page that the BIND_WECHAT task succeeded.
        subscription = app.ui.callbacks.EventBus.getInstance().observeType(BindWX.class).subscribe((bindWX -> {
            evaluateJsCall("taskResult", null, "BIND_WECHAT", "true");
        }));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments or a non-empty url the WebView is neither configured nor loaded.
        if (getArguments() == null) {
            return;
        }
        url = getArguments().getString("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        initWebView();

        // Clears the WebView cache only when the stored page version differs from the
        // application's current one. The new version is saved after loading, so the cache is
        // cleared once per version change.
        if (UserPrefs.getInstance().getH5Version() != ShuaApplication.h5Version) {
            webView.clearCache(true);
        }
        webView.loadUrl(url);
        UserPrefs.getInstance().setH5Version(ShuaApplication.h5Version);
    }

    /**
     * Returns true after starting the login screen, so callers stop their action when the user is
     * logged out.
     */
    private boolean isNotLoginAndGo2Login() {
        if (UserPrefs.getInstance().isLoggedIn()) {
            return false;
        }
        //去登录
        startActivity(new Intent(activity, LoginActivity.class));
        return true;
    }

    /**
     * Reads versionName from the package manager. It falls back to "1.0" when the package cannot
     * be found.
     */
    private String getAppVersionName() {
        String versionName = "";
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ContextUtil.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "1.0";
            e.printStackTrace();
        }
        return versionName;
    }

    private void clearRewardPopup() {
        if (rewardFragment == null) {
            return;
        }
        removeFragment(rewardFragment);
        rewardFragment = null;
    }

    /**
     * Creates the ad loader from the SDK manager. It is called from initData.
     */
    private void initAd() {
        TTAdManager ttAdManager = TtAdInitializer.getAdManager();
        mTTAdNative = ttAdManager.createAdNative(getContext());
    }


    public class FragmentRef {
        /**
         * Reference to the enclosing fragment, reachable by anything that is handed this bridge
         * object.
         */
        public final H5Fragment2 fragment = H5Fragment2.this;
        /**
         * Throttle flag for rewardInner, cleared 2000 ms after it is set.
         */
        public boolean isRewardBusy = false;
        /**
         * Throttle flag for PopViewEvent, cleared 1500 ms after it is set.
         */
        public boolean isPopViewBusy;

        @JavascriptInterface
        public void loadWebEvent(String money, String title) {
            if (!TextUtils.isEmpty(money) && !isAppPage(money)) {
                openExternalLink(money);
                return;
            }
            startActivityForResult(new Intent(activity, H5Activity.class)
                    .putExtra("money", money)
                    .putExtra("title", title), 4);
        }

        @JavascriptInterface
        public void comment() {
            MarketManager.getInstance().openAppMarket(activity);
        }

        @JavascriptInterface
        public boolean isSuper() {
            return BubbleConfigUtils.isSuper();
        }

        @JavascriptInterface
        public void login() {
            Intent intent = new Intent(activity, LoginActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void logout() {
            UserPrefs.getInstance().logoutAndGoToLoginFromActivity(activity);
        }

        @JavascriptInterface
        public void redirectEvent(String money, String title) {
            if (isNotLoginAndGo2Login()) {
                return;
            }
            startActivityForResult(new Intent(activity, H5Activity.class)
                    .putExtra("money", AppConfig.h5BaseUrl + money)
                    .putExtra("title", title), 4);
        }


        @JavascriptInterface
        public void reportAdvertAction(int action, String eventKey, String slot) {
            activity.runOnUiThread(() -> EventReporter.getInstance().reportEvent(eventKey));
        }


        /**
         * These getters hand the page raw application values. Go by the returned field, not the
         * bridge method's name. For example, getBalance returns ShuaApplication.userAvatar.
         */
        @JavascriptInterface
        public String getBalance() {
            return ShuaApplication.userAvatar;
        }

        @JavascriptInterface
        public String getToken() {
            return ShuaApplication.serverUrl;
        }

        @JavascriptInterface
        public String getBlackBox() {
            return ShuaApplication.pushToken;
        }

        @JavascriptInterface
        public String getAccessToken() {
            return ShuaApplication.deviceToken;
        }

        @JavascriptInterface
        public String getDeviceId() {
            return AdUtils.getDeviceId(activity);
        }

        @JavascriptInterface
        public String getOaId() {
            return AdUtils.safeString(AppHelper.getToken());
        }

        @JavascriptInterface
        public String getUniqueId() {
            return AdUtils.safeString(ShuaApplication.token);
        }

        @JavascriptInterface
        public String getMonitorType() {
            // Concatenating "" turns the monitor type into text for the bridge.
            return AdUtils.getMonitorType() + "";
        }

        @JavascriptInterface
        public String getAndroidId() {
            return AdUtils.safeString(ShuaApplication.appChannel);
        }

        @JavascriptInterface
        public String getImei() {
            return AdUtils.safeString(ShuaApplication.appVersionName);
        }

        @JavascriptInterface
        public String getSf() {
            return ShuaApplication.getLarkAppStatus();
        }

        @JavascriptInterface
        public String getCity() {
            return AdUtils.getCity();
        }

        @JavascriptInterface
        public String getAppVersion() {
            return getAppVersionName();
        }

        @JavascriptInterface
        public String getChannel() {
            return ShuaApplication.channelId;
        }

        @JavascriptInterface
        public String getApiVersion() {
            // Fixed bridge API level reported to the page.
            return "6";
        }

        @JavascriptInterface
        public String getSystemModel() {
            return android.os.Build.MODEL;
        }

        @JavascriptInterface
        public boolean isShanHuOpen() {
            return UserPrefs.getInstance().isShanhuOpen();
        }

        @JavascriptInterface
        public void openWeChat() {
            UMShareAPI api = UMShareAPI.get(activity);
            boolean installed = api.isInstall(activity, SHARE_MEDIA.WEIXIN);
            if (installed) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setComponent(cmp);
                startActivity(intent);
            } else {
                Toast.makeText(activity, "您没有安装微信，请先安装", Toast.LENGTH_SHORT).show();
            }
        }

        @JavascriptInterface
        public boolean isMoguEnable() {
            return MokuLauncher.getInstance().isSessionReady();
        }

        @JavascriptInterface
        public void openMoku() {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isNotLoginAndGo2Login()) {
                        return;
                    }
                    MokuLauncher.getInstance().requestPermissionsAndLaunch(activity, getContext());
                }
            });
        }

        @JavascriptInterface
        public void openSignPop() {
            ThreadUtils.runOnUiThread(() -> {
                if (DoubleClickUtils.getInstance().isFastDoubleClick()) {
                    return;
                }
                if (isNotLoginAndGo2Login()) {
                    return;
                }
                onSignPopupRequested();
            });
        }

        @JavascriptInterface
        public void openExternalLink(String link) {
            activity.runOnUiThread(() -> WebUtils.openExternalLink(activity, link));
        }

        @JavascriptInterface
        public void isNotifyEnabled() {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    evaluateJsCall("taskResult", null, "OPEN_NOTIFICATION", "" + NotificationUtils.isEnabled(activity));
                }
            }, 100);
        }

        @JavascriptInterface
        public void checkUpgrade() {
        }

        @JavascriptInterface
        public void jumpToWallet(String action) {
            if (isNotLoginAndGo2Login()) {
                return;
            }
            startActivityForResult(new Intent(activity, MyH5Money.class)
                    .putExtra("money", AppConfig.h5BaseUrl + "withdraw?action=" + action)
                    .putExtra("title", "我的钱包"), REQUEST_TASK);
        }

        @JavascriptInterface
        public void rewardedAdvert(String pageName) {
            rewardInner(pageName, "");
        }

        @JavascriptInterface
        public void rewardedAdvertEvent(String pageName, String slot) {
            rewardInner(pageName, slot);
        }

        @JavascriptInterface
        public boolean isSpeechEnable() {
            return VoiceRewardManager.getInstance().canShowAd();
        }

        @JavascriptInterface
        public void openSpeechVoice() {
            ThreadUtils.runOnUiThread(() -> {
                if (isNotLoginAndGo2Login()) {
                    return;
                }
                speechPending = true;
                VoiceRewardManager.getInstance().checkAndShowReward(activity);
            });
        }

        @JavascriptInterface
        public void startCalendarRemind() {
            CalendarReminder.getInstance().startRemind(getActivity());
        }

        @JavascriptInterface
        public void setCalendarReminded() {
            CalendarReminder.getInstance().setReminded(true);
        }

        @JavascriptInterface
        public boolean isCalendarReminded() {
            return CalendarReminder.getInstance().isReminded();
        }


        @JavascriptInterface
        public void jumpHome(String taskId) {
            activity.runOnUiThread(() -> {
                if (TextUtils.isEmpty(taskId)) {
                    return;
                }
                DailyJson refreshJson = ParseJsonUtils.fromJson(taskId + "", DailyJson.class);
                if (refreshJson == null) {
                    return;
                }
                if (getContext() instanceof MainActivity) {
                    ((MainActivity) getContext()).openHome();
                    EventBus.getDefault().post(refreshJson);
                }

            });
        }

        @JavascriptInterface
        public void share() {
            if (getContext() instanceof MainActivity) {
                ((MainActivity) getContext()).openHome();
                EventBus.getDefault().post(new ToShare());
            }
        }


        @JavascriptInterface
        public void openHome() {
            if (getContext() instanceof MainActivity) {
                ((MainActivity) getContext()).openHome();
            }
        }

        @JavascriptInterface
        public void openHot() {
            if (getContext() instanceof MainActivity) {
                ((MainActivity) getContext()).openHotShare();
            }
        }

        @JavascriptInterface
        public void openArticle() {
            ThreadUtils.runOnUiThread(() -> {
                if (isNotLoginAndGo2Login()) {
                    return;
                }
                startActivity(new Intent(activity, ArticleH5Activity.class));
            });
        }

        @JavascriptInterface
        public void recommendApply(String extra) {
        }

        @JavascriptInterface
        public void jumpAdDetail(String extra) {
        }

        @JavascriptInterface
        public void UmengEvent(String withdrawOpen) {
            activity.runOnUiThread(() -> {
                EventReporter.getInstance().reportEvent(withdrawOpen);
            });
        }

        @JavascriptInterface
        public void PopViewEvent(String center) {
            activity.runOnUiThread(() -> {
                if (SuperDoubleManger.Companion.getInstance().isRunning()) {
                    return;
                }
                if (isPopViewBusy) {
                    return;
                }
                isPopViewBusy = true;
                // Without a WebView to post the reset on, the flag is cleared at once, so the
                // throttle cannot stay stuck.
                if (webView != null) {
                    webView.postDelayed(() -> isPopViewBusy = false, 1500);
                } else {
                    isPopViewBusy = false;
                }
                // The old popup is removed before parsing, so even an unparsable payload clears
                // it.
                clearRewardPopup();
                final Giftjson giftjson = ParseJsonUtils.fromJson(center + "", Giftjson.class);
                if (giftjson == null) {
                    return;
                }
                // The popup's listener gets this bridge and the parsed data, and the popup is
                // placed in R.id.fl_popup.
                rewardFragment = RewardPopupFragment.newInstance(giftjson.getTitle(), giftjson.getSubTitle(), giftjson.getValue(), giftjson.getUiType() + "",
                        giftjson.getPopType());
                rewardFragment.setPopupListener(new H5GiftCallback(this, giftjson));

                addFragment(R.id.fl_popup, rewardFragment);
                // After 400 ms, loads a patch ad sized to the popup's backdrop width. It uses 270
                // dp if the popup was cleared in the meantime.
                webView.postDelayed(() -> {
                    // 270 is the fallback width when the popup is already gone
                    int backdropWidthDp = rewardFragment == null ? 270 : rewardFragment.getBackdropWidthDp();
                    PatchAdLoader.getInstance()
                            .loadPatchAd(activity, "native_encourage", backdropWidthDp, new H5AdViewCallback(this));
                }, 400);
            });

        }

        @JavascriptInterface
        public void jumpEvent(String json) {

            activity.runOnUiThread(() -> {
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                JumpJson refreshJson = ParseJsonUtils.fromJson(json + "", JumpJson.class);
                if (refreshJson == null) {
                    return;
                }
                EventBus.getDefault().post(refreshJson);
            });
        }

        @JavascriptInterface
        public void PopNationDayEvent(String center) {
            activity.runOnUiThread(() -> {
                NationalBean nationalBean = ParseJsonUtils.fromJson(center + "", NationalBean.class);
            });
        }

        @JavascriptInterface
        public void prizePoolEvent() {
        }

        @JavascriptInterface
        public void openGame() {
        }

        @JavascriptInterface
        public void toPersonal() {
            if (isNotLoginAndGo2Login()) {
                return;
            }
            startActivityForResult(new Intent(activity, H5Activity.class)
                    .putExtra("money", AppConfig.h5BaseUrl + "setInfo")
                    .putExtra("title", "完善信息")
                    .putExtra("Refresh", true), REQUEST_PICK_IMAGE);
        }

        @JavascriptInterface
        public void toCode() {
            if (isNotLoginAndGo2Login()) {
                return;
            }
            startActivityForResult(new Intent(activity, H5Activity.class)
                    .putExtra("money", AppConfig.h5BaseUrl + "invite")
                    .putExtra("title", "补填邀请码")
                    .putExtra("Refresh", true), REQUEST_PICK_IMAGE);
        }

        @JavascriptInterface
        public void toWing() {
            if (isNotLoginAndGo2Login()) {
                return;
            }
            startActivityForResult(new Intent(activity, H5Activity.class)
                    .putExtra("money", AppConfig.h5BaseUrl + "wallet?tabs=1")
                    .putExtra("title", "我的元宝"), 4);
        }

        @JavascriptInterface
        public void toWallet() {
            if (isNotLoginAndGo2Login()) {
                return;
            }
            startActivityForResult(new Intent(activity, MyH5Money.class)
                    .putExtra("money", AppConfig.h5BaseUrl + "withdraw")
                    .putExtra("title", "我的钱包"), REQUEST_TASK);
        }

        @JavascriptInterface
        public void toFriend() {
            if (isNotLoginAndGo2Login()) {
                return;
            }
            startActivityForResult(new Intent(activity, H5Activity.class)
                    .putExtra("money", AppConfig.h5BaseUrl + "helpEarn")
                    .putExtra("title", "邀请好友")
                    .putExtra("Refresh", true), REQUEST_PICK_IMAGE);
        }

        @JavascriptInterface
        public void toNotify() {
            notifyPending = true;
            NotificationSettings.openSettings(activity);
        }

        @JavascriptInterface
        public void toBingQQ() {
            activity.runOnUiThread(() -> {
                UMShareConfig config = new UMShareConfig();
                config.isNeedAuthOnGetUserInfo(true);
                UMShareAPI.get(activity).setShareConfig(config);
                if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                    UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.QQ, umAuthListener);
                } else {
                    Toast.makeText(activity, "您的设备未安装QQ客户端", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @JavascriptInterface
        public void toBingWX() {
            activity.runOnUiThread(() -> {
                UMShareConfig config = new UMShareConfig();
                config.isNeedAuthOnGetUserInfo(true);
                UMShareAPI.get(activity).setShareConfig(config);
                if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                    UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, umAuthListener);
                } else {
                    Toast.makeText(activity, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @JavascriptInterface
        public void toBingWeibo() {
            activity.runOnUiThread(() -> {
                UMShareConfig config = new UMShareConfig();
                config.isNeedAuthOnGetUserInfo(true);
                UMShareAPI.get(activity).setShareConfig(config);
                if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)) {
                    UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.SINA, umAuthListener);
                } else {
                    Toast.makeText(activity, "您的设备未安装微博客户端", Toast.LENGTH_SHORT).show();
                }
            });
        }


        /**
         * Starts a rewarded ad request. A second call within 2000 ms is dropped, for example two
         * taps on the same reward button. The throttle is set before the login check, so a
         * logged-out call also blocks for two seconds.
         */
        private void rewardInner(String id, String slot) {
            activity.runOnUiThread(() -> {
                // ignore repeated requests within two seconds
                if (isRewardBusy) {
                    return;
                }
                isRewardBusy = true;
                if (webView != null) {
                    webView.postDelayed(() -> isRewardBusy = false, 2000);
                } else {
                    isRewardBusy = false;
                }

                if (isNotLoginAndGo2Login()) {
                    return;
                }
                // The id is kept in adType so that rewardedAdvertResult reports which request it
                // answers.
                adType = id;
                RewardAdController.getInstance()
                        .requestRewardWithPermission(activity, adType, slot, new H5VideoAdCallback(this));
            });
        }

        @JavascriptInterface
        public void PopViewSuperEvent(String center) {
            ThreadUtils.runOnUiThread(() -> {
                final Giftjson mGiftjson = ParseJsonUtils.fromJson(center + "", Giftjson.class);
                String type = mGiftjson.getType();
                String rewardPoint = mGiftjson.getValue();
                int nowIndex = mGiftjson.getSuperCount();
                int mSuperTotal = mGiftjson.getSuperTotal();
                SuperDoubleManger.EnterState current = SuperDoubleManger.EnterState.CASH_SIGN_SUPER;
                // Overwrites adType, so the reward listener below reports this super type through
                // notifyRewardResult.
                adType = type;
                switch (adType) {
                    case "HOME_BUBBLE_SUPER":
                        current = SuperDoubleManger.EnterState.HOME_BUBBLE_SUPER;
                        break;

                    case "CASH_BUBBLE_SUPER":
                        current = SuperDoubleManger.EnterState.CASH_BUBBLE_SUPER;
                        break;

                    case "CASH_SIGN_SUPER":
                        current = SuperDoubleManger.EnterState.CASH_SIGN_SUPER;
                        break;

                    case "CASH_ACTIVE_SUPER":
                        current = SuperDoubleManger.EnterState.CASH_ACTIVE_SUPER;
                        break;
                    case "CASH_SUPER_SUPER":
                        current = SuperDoubleManger.EnterState.CASH_SUPER_SUPER;
                        EventReporter.getInstance().reportEvent("mystery_super_task_showing");
                        break;
                }
                int superPoint = "CASH_SUPER_SUPER".equals(type) ? BubbleConfigUtils.getConfig().getMystery_super_point() : BubbleConfigUtils.getConfig().getSuper_normal_point();
                SuperDoubleManger mSuperDoubleManger = Objects.requireNonNull(SuperDoubleManger.Companion.getInstance()).startWithGold(activity, (superPoint + ""), "", 1, current, rewardPoint, type, nowIndex, mSuperTotal);
                // These listeners are function objects whose results are ignored, so the lambdas
                // return null. A reward sends rewardedAdvertResult(adType, "true"), and completion
                // reports success and calls PopViewSuperCallbackEvent with the type.
                mSuperDoubleManger.setOnRewardListener(() -> {
                    notifyRewardResult("true");
                    return null;
                });
                mSuperDoubleManger.setOnComplete((code, msg) -> {
                    EventReporter.getInstance().reportEvent("mystery_super_task_success");
                    notifySuperCallback(type);
                    return null;
                });
            });

        }

        private void notifySuperCallback(String superType) {
            evaluateJsCall("PopViewSuperCallbackEvent", null, superType);
        }
    }

    private void notifyPopViewCallback(String popKey) {
        evaluateJsCall("PopViewCallbackEvent", null, popKey);
    }

    /**
     * Reads adType when the result arrives. If a newer request changed it in the meantime, the
     * newer type is reported.
     */
    private void notifyRewardResult(String result) {
        evaluateJsCall("rewardedAdvertResult", null, adType, result);
    }

    /**
     * These static helpers let code outside this class reach the fragment's private notifications
     * and its popup and WebView.
     */
    public static void notifyRewardResultStatic(H5Fragment2 fragment, String result) {
        fragment.notifyRewardResult(result);
    }

    public static void notifyPopViewCallbackStatic(H5Fragment2 fragment, String popKey) {
        fragment.notifyPopViewCallback(popKey);
    }

    public static void hideRewardPopup(H5Fragment2 fragment) {
        fragment.clearRewardPopup();
    }

    public static WebView getWebView(H5Fragment2 fragment) {
        return fragment.webView;
    }

    public static RewardPopupFragment getRewardPopup(H5Fragment2 fragment) {
        return fragment.rewardFragment;
    }

    /**
     * False when no popup exists, otherwise the popup's own visibility.
     */
    public boolean isRewardPopupVisible() {
        if (rewardFragment == null) {
            return false;
        }
        return rewardFragment.isVisible();
    }

    /**
     * Asks the page to reload its data by calling its refreshData().
     */
    public void refreshData() {
        if (null != webView) {
            evaluateJsCall("refreshData", null, new String[0]);
        }
    }

    public void showGiftPopup() {
        PopupManager.getInstance().showPopup(activity, "popup_gift");
    }

    /**
     * Passes the JSON text of a ScrollModle carrying the module name to the page's scrollToModle
     * function.
     */
    public void scrollToModule(String mod) {
        ScrollModle modle = new ScrollModle();
        modle.setModName(mod);
        evaluateJsCall("scrollToModle", null, ParseJsonUtils.toJson(modle));
    }

    @Override
    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        refreshData();
        if (!UserPrefs.getInstance().isLoggedIn()) {
            return;
        }


        if (!UserPrefs.getInstance().isTodaySign()) {
            onSignPopupRequested();
        }
    }

    /**
     * Builds "javascript:" plus the method name and its arguments joined by ArrayJoiner in
     * parentheses. With no arguments it appends "()", so refreshData becomes
     * "javascript:refreshData()".
     */
    private void evaluateJsCall(String method, ValueCallback<String> resultCallback, String... args) {
        StringBuilder builder = new StringBuilder();
        builder.append("javascript:" + method);
        if (args == null || args.length == 0) {
            builder.append("()");
        } else {
            builder.append("(");
            builder.append(ArrayJoiner.join(args));
            builder.append(")");
        }
        evaluateJs(builder.toString(), resultCallback);
    }


    /**
     * Does nothing when there is no WebView, so page calls made before setup or after teardown are
     * dropped.
     */
    private void evaluateJs(String script, ValueCallback<String> resultCallback) {
        if (webView != null) {
            webView.evaluateJavascript(script, null);
        }
    }

    /**
     * Platform key and task key for the latest authorization. They are set in onComplete and read
     * when the bind request succeeds.
     */
    public String bindResult = "";
    public String bindSource = "";


    /**
     * Receives social authorization results from UMShareAPI and turns a successful one into a
     * bindAccount request.
     */
    public UMAuthListener umAuthListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Missing map entries become empty strings, so the request never carries null values.
            String uid = data.get("uid") == null ? "" : data.get("uid");
            final String name = data.get("name") == null ? "" : data.get("name");
            String iconUrl = data.get("iconurl") == null ? "" : data.get("iconurl");

            String gender = data.get("gender") == null ? "" : data.get("gender");
            String address = data.get("city") == null ? "" : data.get("city");
            // A platform other than these three keeps the previous bindResult and bindSource.
            if (SHARE_MEDIA.QQ == platform) {
                bindResult = "qq";
                bindSource = "BIND_QQ";
            } else if (SHARE_MEDIA.SINA == platform) {
                bindResult = "weibo";
                bindSource = "BIND_WEIBO";
            } else if (SHARE_MEDIA.WEIXIN == platform) {
                bindResult = "wechat";
                bindSource = "BIND_WECHAT";
                // For WEIXIN the "openid" entry replaces uid.
                uid = data.get("openid") == null ? "" : data.get("openid");
            }
            ApiClient.getInstance().bindAccount(bindResult, uid,
                    name, iconUrl, gender, address, "", "", "", "", new ApiCallback<BindWX>() {
                        @Override
                        public void onSuccess(BindWX result) {
                            // Each outcome dismisses the loading dialog before showing its toast.
                            LoadingDialogHelper.getInstance().dismiss();
                            if (result != null) {
                                if (result.isStatus()) {
                                    ToastUtils2.showToast(activity, result.getData() + "");

                                    // A WEIXIN success also records the bound state and the user's
                                    // display name before telling the page that the bind task
                                    // succeeded.
                                    if (SHARE_MEDIA.WEIXIN == platform) {
                                        ShuaApplication.isWechatBound = true;
                                        UserPrefs.getInstance().setWebchatName(name);
                                    }
                                    evaluateJsCall("taskResult", null, bindSource, "true");
                                } else {
                                    ToastUtils2.showToast(activity, result.getMessage() + "");
                                }
                            }
                        }

                        @Override
                        public void onFailure(int code, String errMsg) {
                            LoadingDialogHelper.getInstance().dismiss();
                            ToastUtils2.showToast(activity, "绑定失败,请重试");
                        }
                    });
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            LoadingDialogHelper.getInstance().dismiss();
            Toast.makeText(activity, t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            LoadingDialogHelper.getInstance().dismiss();
            Toast.makeText(activity, "绑定取消了", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Hook for showing the sign popup, called from openSignPop, onVisible and requestSign.
     */
    public void onSignPopupRequested() {
    }

    private void requestSign(BaseData<SignInfoBean> data) {
        // Signs in with the id from the sign info. Only code 200 with data marks today as signed
        // and calls the hook again. Failures are ignored.
        ApiClient.getInstance().userSign(data.getData().getId() + "", new ApiCallback<BaseData<UserSignBean>>() {
            @Override
            public void onSuccess(BaseData<UserSignBean> result) {
                if (result.getCode() == 200 && result.getData() != null) {
                    UserPrefs.getInstance().setTodaySign(true);
                    onSignPopupRequested();
                }
            }

            @Override
            public void onFailure(int code, String errMsg) {

            }
        });
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {

        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setSaveFormData(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setTextZoom(100);
        webView.addJavascriptInterface(new FragmentRef(), "android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Cancels the load on any certificate error instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Off-site http(s) links and every non-http scheme (isAppPage is false for them)
                // are handed to the external handler. Returning true stops the WebView from
                // loading them itself.
                if (!TextUtils.isEmpty(url) && !isAppPage(url)) {
                    WebUtils.openExternalLink(activity, url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }


            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Keeps the callback until onActivityResult. Returning true tells the WebView that
                // the app will answer it.
                uploadMessageArray = filePathCallback;
                openImagePicker();
                return true;
            }

            // These overloads match the older file chooser hooks, which is why they carry no
            // @Override. Each stores the single-Uri callback.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadMessage = uploadMsg;
                openImagePicker();
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                uploadMessage = uploadMsg;
                openImagePicker();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadMessage = uploadMsg;
                openImagePicker();
            }
        });
    }

    /**
     * True only for http or https links whose host equals, ignoring case, the host of the loaded
     * url or of h5BaseUrl. String.valueOf keeps a null base value from reaching Uri.parse.
     */
    private boolean isAppPage(String pageUrl) {
        Uri target = Uri.parse(pageUrl);
        String scheme = target.getScheme();
        String host = target.getHost();
        if (host == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        return host.equalsIgnoreCase(Uri.parse(String.valueOf(url)).getHost())
                || host.equalsIgnoreCase(Uri.parse(String.valueOf(AppConfig.h5BaseUrl)).getHost());
    }

    /**
     * Same invite page and request code as the bridge's toFriend.
     */
    private void startInviteFriend() {
        if (isNotLoginAndGo2Login()) {
            return;
        }

        startActivityForResult(new Intent(activity, H5Activity.class)
                .putExtra("money", AppConfig.h5BaseUrl + "helpEarn")
                .putExtra("title", "邀请好友")
                .putExtra("Refresh", true), REQUEST_PICK_IMAGE);
    }

    /**
     * Opens the system image picker under FILE_CHOOSER_REQUEST. If no activity handles the pick,
     * both pending callbacks get null so the page's chooser is released.
     */
    private void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            startActivityForResult(intent, FILE_CHOOSER_REQUEST);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            if (uploadMessageArray != null) {
                uploadMessageArray.onReceiveValue(null);
                uploadMessageArray = null;
            }
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
        }
    }

    /**
     * An empty value or "task" scrolls to the task module, "friend" opens the invite page and
     * "home" switches to home. Any other value does nothing.
     */
    private void hanldTask(String task) {
        if (TextUtils.isEmpty(task)) {
            scrollToModule("theTaskMod");
            return;
        }

        if ("task".equals(task)) {
            scrollToModule("theTaskMod");
            return;
        }

        if ("friend".equals(task)) {
            startInviteFriend();
            return;
        }

        if ("home".equals(task)) {
            ((MainActivity) activity).openHome();
            return;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST || uploadMessageArray == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};

            }
        }
        // The callback is answered in every case and then cleared, so it fires once.
        uploadMessageArray.onReceiveValue(results);
        uploadMessageArray = null;

    }

    /**
     * Stores the page address under "url", the key onViewCreated reads.
     */
    public static H5Fragment2 createFragment(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        H5Fragment2 fragment = new H5Fragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void finishAndReturn() {

    }
}
