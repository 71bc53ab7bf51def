/*
 * Hosts the logged-in welfare web page in a WebView and connects its scripts to native screens,
 * ads, popups and account binding. Page scripts call JsBridge, registered as "android"; most
 * bridge methods hop to the UI thread, then open activities, show reward popups, start rewarded
 * videos or super-double flows, or forward events over EventBus. Native results go back through
 * buildAndEvaluateJs, which turns a method name and string arguments into a "javascript:" call
 * evaluated in the page. Fields such as taskType, pendingParam, rewardPopupFragment, platform,
 * bindTaskType and the two file chooser callbacks hold state from one call until a later callback,
 * activity result or onVisible reads it. onViewCreated applies initWebSettings before it loads
 * welfareUrl.
 */
package com.velvarix.leduobao.ui.home;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aliyun.svideo.common.utils.ThreadUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import com.velvarix.leduobao.bean.BindWX;
import com.velvarix.leduobao.bean.DailyJson;
import com.velvarix.leduobao.bean.Giftjson;
import com.velvarix.leduobao.bean.JumpJson;
import com.velvarix.leduobao.bean.NationalBean;
import com.velvarix.leduobao.bean.ScrollModle;
import com.velvarix.leduobao.bean.ToShare;
import com.velvarix.leduobao.ui.gift.ArticleH5Activity;
import com.velvarix.leduobao.ui.gift.H5Activity;
import com.velvarix.leduobao.ui.mine.LoginActivity;
import com.velvarix.leduobao.ui.popup.RewardPopupFragment;

import ad.reward.AdFrequencyLimiter;
import ad.reward.AdStatsTracker;
import ad.reward.PatchAdLoader;
import ad.reward.RewardAdController;
import app.config.ApiClient;
import app.config.AppConfig;
import app.config.UserPrefs;
import app.promo.CalendarReminder;
import app.promo.MokuLauncher;
import app.promo.VoiceRewardManager;
import app.analytics.event.EventReporter;
import app.dialog.LoadingDialogHelper;
import app.lib.core.common.MarketManager;
import app.home.listener.VoiceAdViewListener;
import app.home.listener.VoicePopupListener;
import app.home.listener.VoiceRewardAdListener;
import app.util.AdUtils;
import app.util.AppHelper;
import app.util.ArrayJoiner;
import app.util.BubbleConfigUtils;
import app.util.EventMessage;
import app.util.NotificationSettings;
import app.util.NotificationUtils;
import app.util.RefreshHelper;
import app.util.ToastUtils2;

import net.callback.ApiCallback;

import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Page fragment whose useEventBus returns true, so onHandleBEvent receives EventMessage posts on
 * the main thread while it is registered.
 */
public class VoiceFragment extends BaseFragment {

    public static final String SUPER_TYPE = "Super";
    public static final String SHAN_HU_TYPE = "ShanHu";
    /**
     * Built once when the fragment is created, so a later change to AppConfig.baseUrl does not
     * alter this URL, while isAppPage and the bridge's redirect helpers read baseUrl at call time.
     */
    public String welfareUrl = AppConfig.baseUrl + "welfare";
    /**
     * Pages opened with this code get the page reloaded on RESULT_OK; the literal code 4 used by
     * toWing, loadWebEvent and redirectEvent instead switches to the home tab.
     */
    public static final int REQUEST_H5 = 5;
    public static final int REQUEST_TASK = 8;
    /**
     * Set true by toNotify just before the system notification settings open.
     */
    public boolean notificationSettingsOpened = false;
    /**
     * Set true by openGame and jumpAdDetail once the login check passes.
     */
    public boolean adJumped = false;
    /**
     * Set true by openSpeechVoice before the voice reward check starts.
     */
    public boolean speechOpened = false;
    /**
     * Holds the type from the latest PopViewSuperEvent or the json string from the latest rewarded
     * video request; triggerRewardedAdvertResult sends it back as the first argument.
     */
    public String taskType = "TASK";
    public WebView webView;
    public static final int REQUEST_PICK_IMAGE = 10000;

    public ValueCallback<Uri> fileChooserCallback;//向浏览器回传数据的返回值（低于5.0）
    public ValueCallback<Uri[]> fileChooserCallbackAboveL;//向浏览器回传数据的返回值（高于5.0）
    /**
     * Filled in by umAuthListener.onComplete from the returned media, then sent to bindAccount
     * and, through bindTaskType, to the page's taskResult on success.
     */
    public String platform = "";
    public String bindTaskType = "";

    public static final String NEW_USER_TYPE = "NewUser";
    public static final String ROTOR_SUPER_TYPE = "ROTOR_SUPER";


    // 恢复可见时用于刷新的参数
    public String pendingParam;

    /**
     * An empty Bundle is enough: onViewCreated only checks that arguments are not null before it
     * sets up and loads the WebView.
     */
    public static VoiceFragment newInstance() {
        VoiceFragment fragment = new VoiceFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_voice;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initData() {

    }

    @Override
    public void setupViews(View view) {
        // The WebView is found here, before onViewCreated configures it; the bill button opens
        // wallet tab 0 with the device token added to the query string.
        webView = view.findViewById(R.id.webview);
        view.findViewById(R.id.tv_bill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, H5Activity.class).putExtra("money", AppConfig.baseUrl +
                        "wallet?tabs=0&" + "token=" + ShuaApplication.deviceToken).putExtra("title", "账户流水"));
            }
        });
    }

    /**
     * All three keys lead to the same page reload; the checks are separate ifs, so an event that
     * matched more than one key would reload once per match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleBEvent(EventMessage event) {
        if (event.matches(RefreshHelper.SuperEventKeys.reloadKey())) {
            reloadData();
        }
        if (event.matches(RefreshHelper.SuperEventKeys.refreshKey())) {
            reloadData();
        }
        if (event.matches(RefreshHelper.SuperEventKeys.updateKey())) {
            reloadData();
        }
    }

    @Override
    public void finishAndReturn() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the WebView is neither configured nor loaded, so every later
        // bridge-dependent step has nothing to talk to.
        if (getArguments() == null) {
            return;
        }
        // Settings, the bridge and the clients must be in place before loadUrl, or the first page
        // load runs without the "android" interface.
        initWebSettings();
        if (UserPrefs.getInstance().isLoggedIn()){
            // Cache is wiped only when the stored page version differs from the app's; for example
            // stored 3 and app 4 clears the cache, loads, then stores 4 so the next start keeps
            // its cache.
            if (UserPrefs.getInstance().getH5Version() != ShuaApplication.h5Version){
                webView.clearCache(true);
            }
            webView.loadUrl(welfareUrl);
            UserPrefs.getInstance().setH5Version(ShuaApplication.h5Version);
        }


    }

    /**
     * Returns true after starting LoginActivity, so callers read true as "stop here"; false means
     * the user is logged in and the action may go on.
     */
    private boolean requireLogin() {
        if (!UserPrefs.getInstance().isLoggedIn()) {
            startActivity(new Intent(activity, LoginActivity.class));
            return true;
        }
        return false;
    }

    /**
     * Treats a URL as in-app only when host (ignoring case), scheme (ignoring case) and port all
     * match the base. Uri.getPort gives -1 when no port is written, so a target that spells out
     * port 443 does not match a base that leaves it out. A null url or base, or a target with no
     * host, yields false.
     */
    private boolean isAppPage(String url) {
        if (url == null || AppConfig.baseUrl == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(AppConfig.baseUrl);
        return base.getHost() != null
                && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getScheme() != null
                && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getPort() == target.getPort();
    }

    /**
     * Falls back to "1.0" when the package lookup throws NameNotFoundException; the page reads
     * this through getAppVersion.
     */
    private String getAppVersionName() {
        String versionName = "1.0";
        try {
            versionName = activity.getPackageManager().getPackageInfo(ContextUtil.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 针对Js 的 WebView 的配置
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebSettings() {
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
        // Narrow-column layout together with wide viewport and no overview mode keeps the page at
        // its own width rather than zoomed out to fit.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Mixed content mode exists only from API 21; compatibility mode lets some HTTP resources
        // load inside the HTTPS page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // A fixed 100 keeps page text from scaling with the system font size setting.
        webSettings.setTextZoom(100);
        // Js 只能通过 addJavascriptInterface 添加的类去访问
        webView.addJavascriptInterface(new JsBridge(), "android");
        // 设置用于渲染网页的 WebViewClient 。
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Same-origin links stay inside this WebView by returning false; any other URL
                // goes to an outside app through ACTION_VIEW.
                if (isAppPage(url)) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // Returns true even when no app could handle the URL, so the WebView never
                // navigates to a foreign address itself.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书校验失败时拒绝加载
                handler.cancel();
            }
        });
        // 设置默认的 WebChromeClient 。
        webView.setWebChromeClient(new WebChromeClient() {

            // 5.0 及以上：支持网页中 <input type=file> 的选择操作
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true means the fragment now owns this callback and must call
                // onReceiveValue once, which happens in onActivityResult or
                // handleFileChooserResult.
                fileChooserCallbackAboveL = filePathCallback;
                openImagePicker();
                return true;
            }

            // 5.0 以下的文件选择回调，三个重载只是参数不同
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                fileChooserCallback = valueCallback;
                openImagePicker();
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                fileChooserCallback = valueCallback;
                openImagePicker();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                fileChooserCallback = valueCallback;
                openImagePicker();
            }
        });
    }

    /**
     * These strings are the type values PopViewSuperEvent maps onto SuperDoubleManger entry
     * states.
     */
    private static final String HOME_BUBBLE_SUPER = "HOME_BUBBLE_SUPER";
    private static final String CASH_BUBBLE_SUPER = "CASH_BUBBLE_SUPER";
    private static final String CASH_SIGN_SUPER = "CASH_SIGN_SUPER";
    private static final String CASH_ACTIVE_SUPER = "CASH_ACTIVE_SUPER";
    private static final String CASH_SUPER_SUPER = "CASH_SUPER_SUPER";


    /**
     * JS 调用 Android 的方法
     */
    public class JsBridge {

        /**
         * Gives the listeners that receive this bridge a route back to the outer fragment.
         */
        public final VoiceFragment voiceFragment = VoiceFragment.this;

        // 激励视频的节流锁
        public boolean rewardAdvertBusy = false;
        // 普通奖励弹窗的节流锁
        public boolean popViewBusy;


        private void notifyPopViewSuper(String method) {
            buildAndEvaluateJs("PopViewSuperCallbackEvent", null, method);
        }

        /**
         * 普通的奖励弹窗 有节流锁：
         */
        @JavascriptInterface
        // 触发弹窗
        public void PopViewEvent(final String json) {

            // JavascriptInterface methods run on a WebView background thread, so fragment and
            // popup work is moved to the UI thread here.
            activity.runOnUiThread(() -> {

                //双倍流程中，不弹出普通弹窗
                if (SuperDoubleManger.Companion.getInstance().isRunning()){
                    return;
                }

                //1.5 秒内只处理一次
                if (popViewBusy){
                    return;
                }
                // Example: calls at 0 ms and 800 ms show one popup, since the second sees the lock
                // still set; a call at 1600 ms gets through after the 1500 ms reset.
                popViewBusy = true;
                if (webView != null) {
                    webView.postDelayed(() -> popViewBusy = false, 1500L);
                } else {
                    popViewBusy = false;
                }

                // Any earlier popup is removed first, so rewardPopupFragment refers to at most one
                // popup at a time.
                dismissRewardPopup();

                // Appending an empty string turns a null argument into the text "null" before
                // parsing; a parse that yields null ends the call without a popup.
                String str = json + "";

                Giftjson giftjson = ParseJsonUtils.fromJson(str, Giftjson.class);
                if (giftjson == null) {
                    return;
                }
                String title = giftjson.getTitle();
                String subtitle = giftjson.getSubTitle();
                String value = giftjson.getValue();
                String unit = giftjson.getUiType() + "";

                String popType = giftjson.getPopType();

                rewardPopupFragment = RewardPopupFragment.newInstance(title, subtitle, value, unit + "", popType);
                rewardPopupFragment.setPopupListener(new VoicePopupListener(this, giftjson));
                addFragment(R.id.fl_popup, rewardPopupFragment);

                // The patch ad loads 400 ms after the popup is added; if the popup was dismissed
                // in that gap, rewardPopupFragment is null and a 270 dp width is used instead.
                webView.postDelayed(() -> {

                    int backdropWidthDp = rewardPopupFragment == null ? 270 : rewardPopupFragment.getBackdropWidthDp();

                    PatchAdLoader.getInstance().loadPatchAd(activity, "native_encourage", backdropWidthDp, new VoiceAdViewListener(this));
                }, 400L);

            });
        }

        // 超级翻倍弹窗
        @JavascriptInterface
        public void PopViewSuperEvent(final String json) {

            // Unlike PopViewEvent, this path has no throttle and no check for a running
            // super-double flow; each call starts a new flow.
            ThreadUtils.runOnUiThread(() -> {
                Giftjson giftjson = ParseJsonUtils.fromJson(json + "", Giftjson.class);
                String type = giftjson.getType();
                String value = giftjson.getValue();
                int superCount = giftjson.getSuperCount();
                int superTotal = giftjson.getSuperTotal();
                // Stays at CASH_SIGN_SUPER when the type matches none of the switch cases.
                SuperDoubleManger.EnterState state = SuperDoubleManger.EnterState.CASH_SIGN_SUPER;

                //记录当前任务类型
                taskType = type;

                switch (type) {
                    case HOME_BUBBLE_SUPER: {
                        state = SuperDoubleManger.EnterState.HOME_BUBBLE_SUPER;
                    }
                    break;
                    // 冒泡
                    case CASH_BUBBLE_SUPER: {
                        state = SuperDoubleManger.EnterState.CASH_BUBBLE_SUPER;
                    }
                    break;
                    // 签到
                    case CASH_SIGN_SUPER: {
                        state = SuperDoubleManger.EnterState.CASH_SIGN_SUPER;
                    }
                    break;
                    case CASH_ACTIVE_SUPER: {
                        state = SuperDoubleManger.EnterState.CASH_ACTIVE_SUPER;
                    }
                    break;
                    case CASH_SUPER_SUPER:
                        state = SuperDoubleManger.EnterState.CASH_SUPER_SUPER;
                        EventReporter.getInstance().reportEvent("mystery_super_task_showing");
                        break;
                }

                // The mystery type takes the mystery point value from the bubble config; every
                // other type takes the normal super point value.
                int superPoint = CASH_SUPER_SUPER.equals(type) ? BubbleConfigUtils.getConfig().getMystery_super_point() : BubbleConfigUtils.getConfig().getSuper_normal_point();
                SuperDoubleManger manger = Objects.requireNonNull(SuperDoubleManger.Companion.getInstance())
                        .startWithGold(activity, superPoint +
                                "", "", 1, state, value, type, superCount, superTotal);
                manger.setOnCloseListener(() -> null);

                // A finished double reports the success event and asks the page to reload its
                // data.
                manger.setOnComplete((aa, bb) -> {
                    //翻倍成功
                    EventReporter.getInstance().reportEvent("mystery_super_task_success");
                    reloadData();
                    return null;
                });
            });
        }

        // 补填邀请码
        @JavascriptInterface
        public void toCode() {
            // Pages opened with REQUEST_H5 and the Refresh extra make onActivityResult reload this
            // page when they return RESULT_OK.
            if (requireLogin()) {
                return;
            }
            startActivityForResult(new Intent(activity, H5Activity.class).putExtra("money", AppConfig.baseUrl + "invite").putExtra("title", "补填邀请码").putExtra("Refresh", true)
                    , REQUEST_H5);
        }

        // 邀请好友
        @JavascriptInterface
        public void toFriend() {
            if (requireLogin()) {
                return;
            }
            startActivityForResult(new Intent(activity, H5Activity.class).putExtra("money", AppConfig.baseUrl + "helpEarn").putExtra("title", "邀请好友").putExtra("Refresh", true)
                    , REQUEST_H5);
        }

        // 完善信息
        @JavascriptInterface
        public void toPersonal() {
            if (requireLogin()) {
                return;
            }
            startActivityForResult(new Intent(activity, H5Activity.class).putExtra("money", AppConfig.baseUrl + "setInfo").putExtra("title", "完善信息").putExtra("Refresh", true)
                    , REQUEST_H5);
        }

        //我的元宝
        @JavascriptInterface
        public void toWing() {
            if (requireLogin()) {
                return;
            }
            // Request code 4 means a RESULT_OK return switches MainActivity to its home tab
            // instead of reloading.
            startActivityForResult(new Intent(activity, H5Activity.class).putExtra("money", AppConfig.baseUrl + "wallet?tabs=1").putExtra("title", "我的元宝")
                    , 4);
        }

        //去首页
        @JavascriptInterface
        public void openHome() {
            // Navigation only happens when the host is MainActivity; in any other host the call
            // does nothing.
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

        // 回到首页并转发事件
        @JavascriptInterface
        public void jumpHome(final String json) {
            // Both empty input and an unparsable payload stop here; the DailyJson is posted only
            // after MainActivity has switched to home.
            activity.runOnUiThread(() -> {
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                DailyJson dailyJson = ParseJsonUtils.fromJson(json + "", DailyJson.class);
                if (dailyJson == null) {
                    return;
                }
                if (getContext() instanceof MainActivity) {
                    ((MainActivity) getContext()).openHome();
                    EventBus.getDefault().post(dailyJson);
                }
            });
        }

        // 转发跳转事件
        @JavascriptInterface
        public void jumpEvent(final String json) {
            activity.runOnUiThread(() -> {
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                // The parsed JumpJson is posted as-is on the default EventBus; this bridge does
                // not act on it itself.
                JumpJson jump = ParseJsonUtils.fromJson(json + "", JumpJson.class);
                if (jump == null) {
                    return;
                }
                EventBus.getDefault().post(jump);
            });
        }

        // 打开文章页
        @JavascriptInterface
        public void openArticle() {
            ThreadUtils.runOnUiThread(() -> {
                if (requireLogin()) {
                    return;
                }
                startActivity(new Intent(activity, ArticleH5Activity.class));
            });
        }

        @JavascriptInterface
        public void comment() {
            MarketManager.getInstance().openAppMarket(activity);
        }

        @JavascriptInterface
        public void openGame() {
            if (requireLogin()) {
                return;
            }
            // The flag is set before the game opens, so it is already true when the fragment
            // becomes visible again.
            adJumped = true;
            AdStatsTracker.getInstance().openGame();
        }

        /**
         * Both rewarded video entry points share runRewardedAdvert; rewardedAdvert passes an empty
         * point.
         */
        @JavascriptInterface
        public void rewardedAdvertEvent(String json, String point) {
            runRewardedAdvert(json, point);
        }

        @JavascriptInterface
        public void rewardedAdvert(String json) {
            runRewardedAdvert(json, "");
        }

        // 激励视频，2 秒内只处理一次
        private void runRewardedAdvert(String json, String point) {
            // Example: calls at 0 ms and 1500 ms start one request; the 2000 ms lock is taken
            // before the login check, so a call that only opens login still blocks repeats for two
            // seconds.
            activity.runOnUiThread(() -> {
                if (rewardAdvertBusy) {
                    return;
                }
                rewardAdvertBusy = true;
                if (webView != null) {
                    webView.postDelayed(() -> rewardAdvertBusy = false, 2000L);
                } else {
                    rewardAdvertBusy = false;
                }
                if (!requireLogin()) {
                    // The json argument is stored as the task type, and
                    // triggerRewardedAdvertResult later echoes it back to the page with the ad
                    // result.
                    taskType = json;
                    RewardAdController.getInstance().requestRewardWithPermission(activity, taskType, point, new VoiceRewardAdListener(this));
                }
            });
        }

        //去任务中心
        @JavascriptInterface
        public void openTask() {
            if (getContext() instanceof MainActivity) {
                ((MainActivity) getContext()).openTaskCenter();
            }
        }

        @JavascriptInterface
        public void toWallet() {
        }

        @JavascriptInterface
        public void jumpToWallet(final String alipay) {
        }

        @JavascriptInterface
        public void prizePoolEvent() {
        }

        @JavascriptInterface
        public void recommendApply(final String msg) {
            // Reads coralStatus from the message, using 0 when the key is absent, and stores it as
            // the success count.
            JsonObject args = (new JsonParser()).parse(msg).getAsJsonObject();
            int coralStatus = 0;
            if (args.has("coralStatus")) {
                coralStatus = args.get("coralStatus").getAsInt();
            }
            UserPrefs.getInstance().setSuccessCount(coralStatus);
            ThreadUtils.runOnUiThread(() -> {
            });
        }


        @JavascriptInterface
        public void toBingWX() {

            // Asking for auth on getUserInfo makes getPlatformInfo authorize first; the user
            // details then arrive in umAuthListener.onComplete, which binds the account.
            activity.runOnUiThread(() -> {
                UMShareConfig config = new UMShareConfig();
                config.isNeedAuthOnGetUserInfo(true);
                UMShareAPI.get(activity).setShareConfig(config);
                boolean installed = UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN);

                if (installed) {
                    UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, umAuthListener);
                } else {
                    Toast.makeText(activity, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @JavascriptInterface
        public void toBingQQ() {
            // Same flow as toBingWX for the QQ platform, with its own not-installed toast.
            activity.runOnUiThread(() -> {
                UMShareConfig config = new UMShareConfig();
                config.isNeedAuthOnGetUserInfo(true);
                UMShareAPI.get(activity).setShareConfig(config);
                boolean installed = UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ);

                if (installed) {
                    UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.QQ, umAuthListener);
                } else {
                    Toast.makeText(activity, "您的设备未安装QQ客户端", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @JavascriptInterface
        public void toBingWeibo() {
            // Same flow as toBingWX for the SINA platform.
            activity.runOnUiThread(() -> {
                UMShareConfig config = new UMShareConfig();
                config.isNeedAuthOnGetUserInfo(true);
                UMShareAPI.get(activity).setShareConfig(config);
                final boolean installed = UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA);
                if (installed) {
                    UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.SINA, umAuthListener);
                } else {
                    Toast.makeText(activity, "您的设备未安装微博客户端", Toast.LENGTH_SHORT).show();
                }
            });
        }

        //把通知开关状态回传给 JS
        @JavascriptInterface
        public void isNotifyEnabled() {
            // After 100 ms the page's taskResult receives OPEN_NOTIFICATION and "true" or "false"
            // as text, not a JavaScript boolean.
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    buildAndEvaluateJs("taskResult", null, "OPEN_NOTIFICATION", "" + NotificationUtils.isEnabled(activity));
                }
            }, 100);
        }

        // 去打开通知
        @JavascriptInterface
        public void toNotify() {
            notificationSettingsOpened = true;
            NotificationSettings.openSettings(activity);
        }

        /**
         * 打开指定地址的 H5 界面
         */
        @JavascriptInterface
        public void loadWebEvent(final String url, final String title) {
            // Uses the url as given and skips the login check; redirectEvent below prefixes
            // baseUrl and requires login.
            startActivityForResult(new Intent(activity, H5Activity.class).putExtra("money", url).putExtra("title", title)
                    , 4);
        }

        /**
         * 打开 H5界面
         */
        @JavascriptInterface
        public void redirectEvent(String url, String title) {
            if (requireLogin()) {
                return;
            }
            startActivityForResult(new Intent(activity, H5Activity.class).putExtra("money", AppConfig.baseUrl + url).putExtra("title", title)
                    , 4);
        }

        @JavascriptInterface
        public void reportAdvertAction(int action, final String txt, final String adType) {
            // Only txt is reported, as the event name.
            activity.runOnUiThread(() -> EventReporter.getInstance().reportEvent(txt));
        }


        // 回到首页并发起分享
        @JavascriptInterface
        public void share() {
            // Switches to home first, then posts ToShare for the home side to handle; outside
            // MainActivity nothing happens.
            if (getContext() instanceof MainActivity) {
                ((MainActivity) getContext()).openHome();
                EventBus.getDefault().post(new ToShare());
            }
        }

        @JavascriptInterface
        public void setCalendarReminded() {
            CalendarReminder.getInstance().setReminded(true);
        }

        /**
         * Returned synchronously to the calling script as a boolean.
         */
        @JavascriptInterface
        public boolean isCalendarReminded() {
            return CalendarReminder.getInstance().isReminded();
        }

        @JavascriptInterface
        public void startCalendarRemind() {
            CalendarReminder.getInstance().startRemind(VoiceFragment.this.getActivity());
        }

        @JavascriptInterface
        public void openWallet() {
            if (getContext() instanceof MainActivity) {
                ((MainActivity) getContext()).selectMineTab();
            }
        }

        @JavascriptInterface
        public void login() {
            Intent loginIntent = new Intent(activity, LoginActivity.class);
            startActivity(loginIntent);
        }

        @JavascriptInterface
        public void logout() {
            UserPrefs.getInstance().logoutAndGoToLoginFromActivity(activity);
        }

        /**
         * The getters below return synchronously to the page; each hands back exactly the field or
         * helper read in its body, so changing a source changes what the page sees under that
         * getter's name.
         */
        @JavascriptInterface
        public String getSystemModel() {
            return android.os.Build.MODEL;
        }

        @JavascriptInterface
        public String getApiVersion() {
            // A fixed interface version the page can check; it is returned as a string.
            return "6";
        }

        @JavascriptInterface
        public String getSf() {
            return ShuaApplication.getLarkAppStatus();
        }

        @JavascriptInterface
        public String getDeviceId() {
            return AdUtils.getDeviceId(activity);
        }

        @JavascriptInterface
        public String getChannel() {
            return ShuaApplication.channelId;
        }

        @JavascriptInterface
        public String getToken() {
            return ShuaApplication.serverUrl;
        }

        @JavascriptInterface
        public String getAccessToken() {
            return ShuaApplication.deviceToken;
        }

        @JavascriptInterface
        public String getBalance() {
            return ShuaApplication.userAvatar;
        }

        @JavascriptInterface
        public String getAndroidId() {
            return AdUtils.safeString(ShuaApplication.appChannel);
        }

        @JavascriptInterface
        public String getImei() {
            return AdUtils.safeString(ShuaApplication.lastCity);
        }

        @JavascriptInterface
        public String getUniqueId() {
            return AdUtils.safeString(ShuaApplication.token);
        }

        @JavascriptInterface
        public String getAppVersion() {
            return getAppVersionName();
        }

        @JavascriptInterface
        public String getOaId() {
            return AdUtils.safeString(AppHelper.getToken());
        }

        @JavascriptInterface
        public String getCity() {
            return AdUtils.getCity();
        }

        @JavascriptInterface
        public String getBlackBox() {
            return ShuaApplication.pushToken;
        }

        @JavascriptInterface
        public String getMonitorType() {
            // Concatenating with an empty string returns the monitor type as text.
            return "" + AdUtils.getMonitorType();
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
                    if (requireLogin()) {
                        return;
                    }
                    // Runs on the UI thread after the login check, so a permission request can be
                    // shown.
                    MokuLauncher.getInstance().requestPermissionsAndLaunch(activity, getContext());
                }
            });
        }

        @JavascriptInterface
        public void checkUpgrade() {
        }

        @JavascriptInterface
        public boolean isSuper() {
            return BubbleConfigUtils.isSuper();
        }

        @JavascriptInterface
        public void openSpeechVoice() {
            ThreadUtils.runOnUiThread(() -> {
                if (requireLogin()) {
                    return;
                }
                // The flag is set before the reward check, whatever that check decides.
                speechOpened = true;
                VoiceRewardManager.getInstance().checkAndShowReward(activity);
            });
        }

        @JavascriptInterface
        public boolean isSpeechEnable() {
            // Returned synchronously so the page can decide whether to offer the voice reward.
            return VoiceRewardManager.getInstance().canShowAd();
        }

        @JavascriptInterface
        public void jumpAdDetail(String text) {
            ThreadUtils.runOnUiThread(() -> {
                if (requireLogin()) {
                    return;
                }
                // Only the flag is set here, and only for a logged-in user.
                adJumped = true;
            });
        }

        @JavascriptInterface
        public void PopNationDayEvent(String data) {
            activity.runOnUiThread(() -> {
                String str = data + "";
                NationalBean nationalBean = ParseJsonUtils.fromJson(str, NationalBean.class);
            });
        }

        @JavascriptInterface
        public void UmengEvent(String data) {
            // The page's data string becomes the reported event name.
            activity.runOnUiThread(() -> EventReporter.getInstance().reportEvent(data));
        }

        @JavascriptInterface
        public void openWeChat() {
            // Starts the launcher activity of the named package in a new task only when the WEIXIN
            // platform reports it installed; otherwise a toast asks the user to install it.
            if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm" + ".ui.LauncherUI");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                startActivity(intent);
            } else {
                Toast.makeText(activity, "您没有安装微信，请先安装", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Calls the page's reloadData() with no arguments; with no WebView nothing happens.
     */
    public void reloadData() {
        if (webView != null) {
            buildAndEvaluateJs("reloadData", null);
        }
    }

    /**
     * Passes the parameter to the page's reloadData, then clears pendingParam so the next
     * onVisible does a plain reload.
     */
    public void reloadWithParam(String result) {
        if (webView != null) {
            buildAndEvaluateJs("reloadData", null, result);
        }
        pendingParam = "";
    }


    // 当前显示的奖励弹窗
    public RewardPopupFragment rewardPopupFragment;


    /**
     * Does nothing when no popup is held; otherwise removes it and clears the field so
     * isRewardPopupVisible reports false.
     */
    public void dismissRewardPopup() {
        if (rewardPopupFragment == null)
            return;

        removeFragment(rewardPopupFragment);
        rewardPopupFragment = null;
    }

    public boolean isRewardPopupVisible() {
        if (rewardPopupFragment == null) {
            return false;
        }
        return rewardPopupFragment.isVisible();
    }


    /**
     * Opens the same invite page as the bridge's toFriend, with the same login check and
     * refresh-on-return.
     */
    private void openInviteFriends() {
        if (requireLogin())
            return;
        startActivityForResult(new Intent(activity, H5Activity.class).putExtra("money", AppConfig.baseUrl + "helpEarn").putExtra("title", "邀请好友").putExtra("Refresh", true)
                , REQUEST_H5);
    }

    public boolean rewardChecked = false;

    /**
     * Null, empty and "task" all scroll the page to theTaskMod; "friend" opens invites, "home"
     * switches tabs, and any other value does nothing.
     */
    private void openTaskByType(String type) {
        if (TextUtils.isEmpty(type)) {
            scrollToModule("theTaskMod");
            return;
        }
        if ("task".equals(type)) {
            scrollToModule("theTaskMod");
        } else if ("friend".equals(type)) {
            openInviteFriends();
        } else if ("home".equals(type)) {
            ((MainActivity) activity).openHome();
        }
    }

    public int reloadCount = 0;

    /**
     * While the ad frequency limiter reports limited, becoming visible neither reloads the page
     * nor consumes pendingParam.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        if (AdFrequencyLimiter.isLimited()) {
            return;
        }
        // Counts only reloads that get past the limiter check.
        reloadCount++;
        if (TextUtils.isEmpty(pendingParam)) {
            reloadData();
        } else {
            reloadWithParam(pendingParam);
        }
    }


    /**
     * Sends the popup result as the sole argument of the page's PopViewCallbackEvent.
     */
    public void sendPopViewCallback(String result) {
        buildAndEvaluateJs("PopViewCallbackEvent", null, result);
    }

    /**
     * The page gets the stored taskType first and the result second, so taskType must still hold
     * the value from the matching request.
     */
    public void triggerRewardedAdvertResult(String result) {
        buildAndEvaluateJs("rewardedAdvertResult", null, taskType, result);
    }

    /**
     * Does nothing when the WebView is gone, which lets callers run after onDestroy without a
     * crash.
     */
    private void evaluateJavascript(String js, ValueCallback<String> callback) {
        if (webView != null) {
            webView.evaluateJavascript(js, null);
        }
    }

    /**
     * 拼接 JS 方法调用并在 WebView 中执行
     */
    private void buildAndEvaluateJs(String methodName, ValueCallback<String> callback, String... params) {

        // Example: reloadData with no params becomes "javascript:reloadData()"; with params, the
        // text from ArrayJoiner.join goes between the parentheses unchanged.
        StringBuilder targetBuilder = new StringBuilder();
        targetBuilder.append("javascript:" + methodName);
        if (params == null || params.length == 0) {
            targetBuilder.append("()");
        } else {
            targetBuilder.append("(");
            targetBuilder.append(ArrayJoiner.join(params));
            targetBuilder.append(")");
        }
        evaluateJavascript(targetBuilder.toString(), callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 4 comes from toWing, loadWebEvent and redirectEvent; only RESULT_OK leads to the
        // home tab.
        if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                ((MainActivity) activity).openHome();
            }
        } else if (requestCode == REQUEST_TASK) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // Any exception here, including one from a null data Intent, falls back to
                    // opening the home tab.
                    String targetType = data.getStringExtra("taskType");
                    openTaskByType(targetType);
                } catch (Exception e) {
                    ((MainActivity) activity).openHome();
                }
            }
        } else if (requestCode == REQUEST_H5) {
            if (resultCode == Activity.RESULT_OK) {
                reloadData();
            }
        } else if (requestCode == REQUEST_PICK_IMAGE) {
            // With no pending chooser callback the picked image is ignored.
            if (fileChooserCallback == null && fileChooserCallbackAboveL == null) {
                return;
            }
            // A cancelled pick or missing data yields null, which tells the page nothing was
            // chosen.
            Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
            // The newer array callback is served first; the single-Uri callback is used only when
            // it is the one pending.
            if (fileChooserCallbackAboveL != null) {
                // 回传给js数据
                handleFileChooserResult(requestCode, resultCode, data);
            } else if (fileChooserCallback != null) {
                fileChooserCallback.onReceiveValue(result);
                fileChooserCallback = null;
            }
        } else if (fileChooserCallback != null) {
            fileChooserCallback.onReceiveValue(null);
            fileChooserCallback = null;
        } else if (fileChooserCallbackAboveL != null) {
            fileChooserCallbackAboveL.onReceiveValue(null);
            fileChooserCallbackAboveL = null;
        }
    }

    /**
     * The module name is wrapped in a ScrollModle, serialized to JSON and passed as the only
     * argument of the page's scrollToModle.
     */
    public void scrollToModule(String modle) {
        ScrollModle scrollModle = new ScrollModle();
        scrollModle.setModName(modle);
        buildAndEvaluateJs("scrollToModle", null, ParseJsonUtils.toJson(scrollModle));
    }

    /**
     * Opens the gallery picker for images only; if no app can handle it, the stack trace is
     * printed and the chooser callback stays pending until a later activity result clears it.
     */
    private void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_IMAGE
                || this.fileChooserCallbackAboveL == null) {
            return;
        }
        // Stays null on cancel or when no data came back, which the page reads as no file.
        Uri[] resultArray = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    resultArray = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        resultArray[i] = item.getUri();
                    }
                }
                // A data string replaces any ClipData array; for example three clip items plus a
                // data string yield a one-element array holding only the data string's Uri.
                if (dataString != null) {
                    resultArray = new Uri[]{Uri.parse(dataString)};
                }
            }
        }

        this.fileChooserCallbackAboveL.onReceiveValue(resultArray);
        // Cleared after delivery because each chooser callback may receive a value only once.
        this.fileChooserCallbackAboveL = null;
    }

    public void setPendingParam(String param) {
        this.pendingParam = param;
    }

    @Override
    public boolean onBackPressed() {
        // Back first steps through the page history and only then falls through to the base
        // handling.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Receives the platform info requested by the three binding bridge methods; missing user
     * fields become empty strings before binding.
     */
    public UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            String uid = map.get("uid");
            String openid;
            if (uid == null) {
                uid = "";
            }
            String name = null;
            if (map.get("name") == null) {
                name = "";
            } else {
                name = map.get("name");
            }
            String iconurl = map.get("iconurl");
            if (iconurl == null) {
                iconurl = "";
            }
            String gender = map.get("gender");
            if (gender == null) {
                gender = "";
            }
            String city = map.get("city");
            if (city == null) {
                city = "";
            }

            // Any media other than QQ, SINA or WEIXIN leaves platform and bindTaskType at their
            // previous values.
            if (SHARE_MEDIA.QQ == share_media) {
                platform = "qq";
                bindTaskType = "BIND_QQ";
            } else if (SHARE_MEDIA.SINA == share_media) {
                platform = "weibo";
                bindTaskType = "BIND_WEIBO";
            } else if (SHARE_MEDIA.WEIXIN == share_media) {
                platform = "wechat";
                bindTaskType = "BIND_WECHAT";
                openid = map.get("openid");
                if (openid == null) {
                    openid = "";
                }
                // For WEIXIN the openid replaces uid as the id sent to the server.
                uid = openid;

            }
            // name is assigned in two branches, so it is not effectively final; this copy lets the
            // callback below capture it.
            String finalName = name;
            // The trailing empty strings fill the remaining bindAccount parameters.
            ApiClient.getInstance().bindAccount(platform, uid, name, iconurl, gender, city, "", "", "",
                    "", new ApiCallback<BindWX>() {
                        @Override
                        public void onSuccess(BindWX bindWX) {
                            LoadingDialogHelper.getInstance().dismiss();
                            if (bindWX != null) {
                                // On success the page's taskResult gets the bind type and "true",
                                // and a WEIXIN bind also marks the app bound and saves the name; a
                                // failed status shows the server message and leaves the page
                                // untouched.
                                if (bindWX.isStatus() == true) {
                                    ToastUtils2.showToast(activity, bindWX.getData() + "");
                                    if (SHARE_MEDIA.WEIXIN == share_media) {
                                        ShuaApplication.isWechatBound = true;
                                        UserPrefs.getInstance().setWebchatName(finalName);
                                    }
                                    buildAndEvaluateJs("taskResult", null, bindTaskType, "true");
                                } else {
                                    ToastUtils2.showToast(activity, bindWX.getMessage() + "");
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String desc) {
                            LoadingDialogHelper.getInstance().dismiss();
                            // Network or server failure only shows a retry toast; the page is not
                            // told.
                            ToastUtils2.showToast(activity, "绑定失败,请重试");
                        }
                    });

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            LoadingDialogHelper.getInstance().dismiss();
            // Auth errors and cancellation both close the loading dialog and show a long toast.
            Toast.makeText(activity, throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            LoadingDialogHelper.getInstance().dismiss();
            Toast.makeText(activity, "绑定取消了", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the WebView releases it, but webView still points at it; later reloads would
        // reach a destroyed view.
        if (webView != null) {
            webView.destroy();
        }
        // Closes the loading dialog so it does not outlive the fragment that showed it.
        LoadingDialogHelper.getInstance().dismiss();
    }
}
