/*
 * Shows the game and welfare H5 page (h5BaseUrl plus "my_game") in a WebView and exposes JsBridge
 * to page scripts as "android". Through the bridge the page opens native screens, requests
 * rewarded ads, shows reward popups and reads session values. Results go back to the page through
 * callJavascript, which builds a "javascript:func(args)" string and runs it with
 * evaluateJavascript. The static trigger helpers let the callback classes reach it. Most bridge
 * actions first pass needLogin, and screens started for a result return through onActivityResult.
 * There request codes 4, 8 and 5 lead to going home, a wallet follow-up jump or a page refresh.
 * taskType is state shared between a rewarded-ad request and its reported result.
 */
package com.velvarix.leduobao.ui.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.umeng.socialize.utils.ContextUtil;
import com.velvarix.leduobao.MainActivity;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.base.BaseFragment;
import com.velvarix.leduobao.bean.GameJson;
import com.velvarix.leduobao.bean.Giftjson;
import com.velvarix.leduobao.bean.JumpJson;
import com.velvarix.leduobao.bean.NationalBean;
import com.velvarix.leduobao.bean.ToShare;
import com.velvarix.leduobao.ui.MyH5Money;
import com.velvarix.leduobao.ui.gift.H5Activity;
import com.velvarix.leduobao.ui.mine.LoginActivity;
import com.velvarix.leduobao.ui.popup.RewardPopupFragment;

import ad.reward.AdStatsTracker;
import ad.reward.PatchAdLoader;
import ad.reward.RewardAdController;
import app.analytics.event.EventReporter;
import app.config.AppConfig;
import app.config.UserPrefs;
import app.game.callbacks.GameAdViewCallback;
import app.game.callbacks.GameGiftCallback;
import app.game.callbacks.GameVideoAdCallback;
import app.promo.CalendarReminder;
import app.util.AdUtils;
import app.util.ArrayJoiner;

import org.greenrobot.eventbus.EventBus;

public class GameWelfareFragment extends BaseFragment {
    /**
     * Used by toFriend, toCode and toPersonal. openFriendInvite passes the literal 5, which equals
     * this value, so an OK result from any of them refreshes the page.
     */
    public static final int REQUEST_REFRESH = 5;
    /**
     * Used only by toWallet; its result extras are handed to handleJumpAction.
     */
    public static final int REQUEST_WALLET = 8;

    public WebView webView;
    public RewardPopupFragment rewardPopupFragment;
    /**
     * Built when the fragment is constructed, from the value h5BaseUrl has at that moment.
     */
    public String url = AppConfig.h5BaseUrl + "my_game";
    /**
     * Holds "TASK" until the first rewarded-ad request replaces it. It is then sent as the first
     * argument of rewardedAdvertResult.
     */
    public String taskType = "TASK";

    public static GameWelfareFragment newInstance() {
        Bundle args = new Bundle();
        GameWelfareFragment fragment = new GameWelfareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public boolean isRewardPopupShowing() {
        if (rewardPopupFragment == null) {
            return false;
        }
        return rewardPopupFragment.isVisible();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_welfare;
    }

    @Override
    public void finishAndReturn() {

    }

    @Override
    public void setupViews(View v) {
        webView = (WebView) v.findViewById(R.id.webview);
        // Settings and the bridge must be installed before loadUrl, so the first load already has
        // JavaScript enabled and the "android" object present.
        initWebSettings();
        webView.loadUrl(url);
    }

    public void refreshWebData() {
        // Before setupViews there is no page to call, so the refresh is skipped.
        if (webView != null) {
            callJavascript("refreshData", null);
        }
    }

    /**
     * Each arg is inserted into the call as raw script text, so a string argument must already
     * carry its own quotes. With no args the call becomes "javascript:refreshData()".
     */
    private void callJavascript(String func, ValueCallback<String> callback, String... args) {
        StringBuilder call = new StringBuilder();
        call.append("javascript:" + func);
        if (args == null || args.length == 0) {
            call.append("()");
        } else {
            call.append("(");
            call.append(ArrayJoiner.join(args));
            call.append(")");
        }
        evaluateJs(call.toString(), callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 4 comes from redirectEvent and toWing; an OK result switches MainActivity to its
        // home tab.
        if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                ((MainActivity) activity).openHome();
            }
        } else if (requestCode == REQUEST_WALLET) {
            if (resultCode == Activity.RESULT_OK) {
                // If data is null or any extra read fails, the catch falls back to opening home.
                try {
                    String title = data.getStringExtra("value");
                    String home = data.getStringExtra("comeFrom");
                    int from = data.getIntExtra("flag", 0);
                    // The "comeFrom" extra lands in handleJumpAction's title parameter, and "flag"
                    // defaults to 0 when absent.
                    handleJumpAction(title, from, home);
                } catch (Exception e) {
                    ((MainActivity) this.activity).openHome();
                }
            }
        } else if (requestCode == REQUEST_REFRESH) {
            if (resultCode == Activity.RESULT_OK) {
                refreshWebData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setSaveFormData(true);
        // support zoom
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // cache mode
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // support wide
        webSettings.setUseWideViewPort(true);
        //支持javascript
        webSettings.setJavaScriptEnabled(true);
        // 支持网络图片
        webSettings.setBlockNetworkImage(false);
        // DOM storage lets the page use localStorage and sessionStorage.
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);  //适应内容大小
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // https页面不加载http脚本
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // A fixed 100% text zoom keeps page text from scaling with the system font size.
        webSettings.setTextZoom(100);
        // Only methods marked @JavascriptInterface on JsBridge are callable from the page, as
        // window.android.
        webView.addJavascriptInterface(new JsBridge(), "android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling means a page with a certificate error is not loaded at all.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links outside h5BaseUrl are handed to another app through ACTION_VIEW. Returning
                // true stops the WebView from loading them, and if no app can handle one the tap
                // is silently dropped.
                if (!isAppPage(url)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        view.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                    return true;
                }
                // Returning false lets the WebView load the page's own links in place.
                return false;
            }
        });
    }

    private boolean isAppPage(String pageUrl) {
        // Prefix match on h5BaseUrl. If the base URL is empty, every link counts as external.
        return pageUrl != null && !TextUtils.isEmpty(AppConfig.h5BaseUrl)
                && pageUrl.startsWith(AppConfig.h5BaseUrl);
    }

    /**
     * The WebView calls these methods on its own background thread, not the main thread. That is
     * why UI work is wrapped in runOnUiThread. The two busy flags debounce repeated calls from the
     * page.
     */
    public class JsBridge {
        public final GameWelfareFragment fragment = GameWelfareFragment.this;
        /**
         * Set for 2000 ms after a rewarded-ad request; repeat requests in that window are dropped.
         */
        public boolean rewardBusy = false;
        /**
         * Set for 1500 ms after a popup request; repeat requests in that window are dropped.
         */
        public boolean popViewBusy;

        @JavascriptInterface
        public void openGame() {
            // needLogin opens the login screen itself when logged out, so the call simply ends
            // here.
            if (!needLogin()) {
                AdStatsTracker.getInstance().openGame();
            }
        }

        @JavascriptInterface
        public void share() {
            // 首页 分享
            if (getContext() instanceof MainActivity) {
                ((MainActivity) getContext()).openHome();
                EventBus.getDefault().post(new ToShare());
            }
        }

        @JavascriptInterface
        public void openHot() {
            // 首页 热点
            if (getContext() instanceof MainActivity) {
                ((MainActivity) getContext()).openHotShare();
            }
        }

        @JavascriptInterface
        public void openHome() {
            // 首页
            if (getContext() instanceof MainActivity)
                ((MainActivity) getContext()).openHome();
        }

        @JavascriptInterface
        public void checkUpgrade() {
        }

        @JavascriptInterface
        public void startCalendarRemind() {
            CalendarReminder.getInstance().startRemind(getActivity());
        }

        @JavascriptInterface
        public boolean isCalendarReminded() {
            return CalendarReminder.getInstance().isReminded();
        }

        @JavascriptInterface
        public void  setCalendarReminded(){
             CalendarReminder.getInstance().setReminded(true);
        }

        @JavascriptInterface
        public void jumpAdDetail(String json) {
            if (TextUtils.isEmpty(json)) {
                return;
            }
            GameJson gameJson = ParseJsonUtils.fromJson("" + json, GameJson.class);
            if (gameJson != null && TextUtils.isEmpty(gameJson.getAdvertId())) {
            }
        }

        @JavascriptInterface
        public void jumpEvent(String json) {
            activity.runOnUiThread(() -> {
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                JumpJson jumpJson = ParseJsonUtils.fromJson("" + json, JumpJson.class);
                if (jumpJson == null) return;
                // The parsed jump is posted on the default EventBus; what happens next depends on
                // its subscribers.
                EventBus.getDefault().post(jumpJson);
            });
        }

        @JavascriptInterface
        public void PopNationDayEvent(String jsonStr) {
            activity.runOnUiThread(() -> {
                NationalBean national = ParseJsonUtils.fromJson("" + jsonStr, NationalBean.class);
            });
        }

        @JavascriptInterface
        public void PopViewEvent(String gift) {
            activity.runOnUiThread(() -> {
                // The first call sets the flag and schedules its reset 1500 ms later. Calls inside
                // that window return here. Without a WebView the flag is cleared at once, so there
                // is no debounce.
                if (popViewBusy) return;
                popViewBusy = true;
                if (webView != null) {
                    webView.postDelayed(() -> popViewBusy = false, 1500);
                } else {
                    popViewBusy = false;
                }

                // The old popup is removed first so at most one is attached. A gift that fails to
                // parse therefore leaves no popup at all.
                hideRewardPopup(GameWelfareFragment.this);

                Giftjson jsonBean = ParseJsonUtils.fromJson("" + gift, Giftjson.class);
                if (jsonBean == null) return;
                rewardPopupFragment = RewardPopupFragment.newInstance(
                        jsonBean.getTitle(), jsonBean.getSubTitle(),
                        jsonBean.getValue(),
                        "" + jsonBean.getUiType(),
                        jsonBean.getPopType()
                );
                // The listener gets this bridge and the parsed gift, so it can report the popup
                // outcome for this gift.
                rewardPopupFragment.setPopupListener(new GameGiftCallback(this, jsonBean));
                addFragment(R.id.fl_popup, rewardPopupFragment);
                // After 400 ms a native ad is loaded at the popup's backdrop width in dp. If the
                // popup has been cleared by then, it uses 270.
                webView.postDelayed(() -> PatchAdLoader.getInstance().loadPatchAd(getEncourageActivity(GameWelfareFragment.this), "native_encourage", rewardPopupFragment == null ? 270 : rewardPopupFragment.getBackdropWidthDp(), new GameAdViewCallback(this)), 400);
            });
        }

        /**
         * Shared by rewardedAdvert and rewardedAdvertEvent, which differ only in the event string;
         * rewardedAdvert passes an empty one.
         */
        private void requestRewardedAd(String jsonStr, String event) {
            getRewardUiActivity(GameWelfareFragment.this).runOnUiThread(() -> {
                if (rewardBusy) return;
                rewardBusy = true;
                if (getWebView(GameWelfareFragment.this) != null) {
                    getWebView(GameWelfareFragment.this).postDelayed(() -> rewardBusy = false, 2000);
                } else {
                    rewardBusy = false;
                }

                if (!needLogin()) {
                    // Stored before the request so the later result reports this request's task
                    // type. A newer request after the debounce window overwrites it.
                    taskType = jsonStr;
                    RewardAdController.getInstance().requestRewardWithPermission(getRewardActivity(GameWelfareFragment.this), getTaskType(GameWelfareFragment.this), event, new GameVideoAdCallback(this));
                }
            });
        }

        @JavascriptInterface
        public void rewardedAdvert(String jsonStr) {
            requestRewardedAd(jsonStr, "");
        }

        @JavascriptInterface
        public void rewardedAdvertEvent(String jsonStr, String event) {
            requestRewardedAd(jsonStr, event);
        }

        @JavascriptInterface
        public void UmengEvent(String eventName) {
            activity.runOnUiThread(() -> EventReporter.getInstance()
                    .reportEvent(eventName));
        }

        @JavascriptInterface
        public String getApiVersion() {
            return "6";
        }

        @JavascriptInterface
        public String getToken() {
            return ShuaApplication.token;
        }

        @JavascriptInterface
        public String getBalance() {
            return ShuaApplication.userAvatar;
        }

        @JavascriptInterface
        public String getBlackBox() {
            return ShuaApplication.pushToken;
        }

        @JavascriptInterface
        public String getDeviceId() {
            return AdUtils.getDeviceId(getDeviceActivity(GameWelfareFragment.this));
        }

        @JavascriptInterface
        public String getAppVersion() {
            return getAppVersion2(GameWelfareFragment.this);
        }

        @JavascriptInterface
        public String getSystemModel() {
            return Build.MODEL;
        }

        @JavascriptInterface
        public String getChannel() {
            return ShuaApplication.channelId;
        }

        @JavascriptInterface
        public String getAccessToken() {
            return ShuaApplication.deviceToken;
        }

        @JavascriptInterface
        public void redirectEvent(String jsonStr, String play) {
            // jsonStr is appended to h5BaseUrl as a page path. Request code 4 returns to home on
            // OK.
            if (!needLogin()) {
                startActivityForResult(new Intent(getRedirectActivity(GameWelfareFragment.this), H5Activity.class)
                        .putExtra("money", AppConfig.h5BaseUrl + jsonStr)
                        .putExtra("title", play), 4);
            }
        }

        @JavascriptInterface
        public void toFriend() {
            if (!needLogin()) {
                startActivityForResult(new Intent(getFriendActivity(GameWelfareFragment.this), H5Activity.class)
                        .putExtra("money", AppConfig.h5BaseUrl + "helpEarn")
                        .putExtra("title", "邀请好友")
                        .putExtra("Refresh", true), REQUEST_REFRESH);
            }
        }

        @JavascriptInterface
        public void toCode() {
            if (!needLogin()) {
                startActivityForResult(new Intent(getCodeActivity(GameWelfareFragment.this), H5Activity.class)
                        .putExtra("money", AppConfig.h5BaseUrl + "invite")
                        .putExtra("title", "补填邀请码")
                        .putExtra("Refresh", true), REQUEST_REFRESH);
            }
        }

        @JavascriptInterface
        public void toWallet() {
            if (!needLogin()) {
                // Opens MyH5Money rather than H5Activity; its result goes through the
                // REQUEST_WALLET branch.
                startActivityForResult(new Intent(getWalletActivity(GameWelfareFragment.this), MyH5Money.class)
                        .putExtra("money", AppConfig.h5BaseUrl + "withdraw")
                        .putExtra("title", "我的钱包"), REQUEST_WALLET);
            }
        }

        @JavascriptInterface
        public void toPersonal() {
            if (!needLogin()) {
                startActivityForResult(new Intent(getPersonalActivity(GameWelfareFragment.this), H5Activity.class)
                        .putExtra("money", AppConfig.h5BaseUrl + "setInfo")
                        .putExtra("title", "完善信息")
                        .putExtra("Refresh", true), REQUEST_REFRESH);
            }
        }

        @JavascriptInterface
        public void toWing() {
            if (!needLogin()) {
                // Request code 4, like redirectEvent, so an OK result returns to home.
                startActivityForResult(new Intent(getWingActivity(GameWelfareFragment.this), H5Activity.class)
                        .putExtra("money", AppConfig.h5BaseUrl + "wallet?tabs=1")
                        .putExtra("title", "我的元宝"), 4);
            }
        }

        @JavascriptInterface
        public void login() {
            // Unlike the other actions this skips needLogin and always opens the login screen.
            Intent intent = new Intent(getLoginActivity(GameWelfareFragment.this), LoginActivity.class);
            startActivity(intent);
        }
    }
    private void handleJumpAction(String value, int flag, String title) {
        // Returns early on an empty value or when the wallet screen reports it came from
        // "activity_cash".
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // 来自 activity_cash 的不做跳转
        if ("activity_cash".equals(title)) {
            return;
        }
        // Trace: flag 4 opens the friend invite and flag 5 goes home. Any other flag falls to the
        // value check: "5" opens the invite; "10", "50" and "100" go home; "0.3", "3" and anything
        // else do nothing.
        if (flag == 4 || flag == 5) {
            if (flag == 4) {
                //邀请好友
                openFriendInvite();
            } else if (flag == 5) {
                ((MainActivity) activity).openHome();
            }
        } else {
            if ("0.3".equals(value)) {
            } else if ("5".equals(value)) {
                openFriendInvite();
            } else if ("3".equals(value)) {
            } else if ("10".equals(value)) {
                ((MainActivity) activity).openHome();
            } else if ("50".equals(value)) {
                ((MainActivity) activity).openHome();
            } else if ("100".equals(value)) {
                ((MainActivity) activity).openHome();
            }
        }

    }

    private void openFriendInvite() {
        if (!needLogin()) {
            // The request code 5 equals REQUEST_REFRESH, so an OK result refreshes the page.
            startActivityForResult(new Intent(activity, H5Activity.class)
                    .putExtra("money", AppConfig.h5BaseUrl + "helpEarn")
                    .putExtra("title", "邀请好友")
                    .putExtra("Refresh", true), 5);
        }
    }
    /**
     * 检查登录状态
     *
     */
    private boolean needLogin() {
        // Side effect: when logged out this starts LoginActivity and returns true. Callers just
        // skip their action, and nothing retries it after login.
        if (!UserPrefs.getInstance().isLoggedIn()) {
            startActivity(new Intent(activity, LoginActivity.class));
            return true;
        }
        return false;
    }

    private void evaluateJs(String js, ValueCallback<String> cb) {
        if (webView != null) {
            // evaluateJavascript must run on the main thread. The callers here are
            // onActivityResult and the trigger helpers.
            webView.evaluateJavascript(js, null);
        }
    }

    private String getAppVersion() {
        try {
            PackageInfo pi = activity.getPackageManager().getPackageInfo(ContextUtil.getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Falls back to "1.0" when the package lookup fails.
            return "1.0";
        }
    }

    /**
     * 概述: 任务结果回调到js
     */
    private void notifyRewardedAdvertResult(String result) {
        // The page receives the stored taskType first and the result second.
        callJavascript("rewardedAdvertResult", null, taskType, result);
    }

    /**
     * 概述: 回调弹窗获取的结果
     */
    private void notifyPopViewCallback(String gift) {
        callJavascript("PopViewCallbackEvent", null, gift);
    }

    @Override
    public boolean onBackPressed() {
        // Back first walks the WebView history. The host handles it only when there is no earlier
        // page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    /**
     * The static helpers below let the bridge and the callback classes reach private members and
     * the host activity.
     */
    public static String getAppVersion2(GameWelfareFragment fragment) {
        return fragment.getAppVersion();
    }

    public static RewardPopupFragment getRewardPopup(GameWelfareFragment fragment) {
        return fragment.rewardPopupFragment;
    }

    public static RewardPopupFragment setRewardPopup(GameWelfareFragment fragment, RewardPopupFragment rewardPopupFragment) {
        fragment.rewardPopupFragment = rewardPopupFragment;
        return rewardPopupFragment;
    }

    public static String getTaskType(GameWelfareFragment fragment) {
        return fragment.taskType;
    }

    public static String setTaskType(GameWelfareFragment fragment, String taskType) {
        fragment.taskType = taskType;
        return taskType;
    }

    public static FragmentActivity getDeviceActivity(GameWelfareFragment fragment) {
        return fragment.activity;
    }

    public static FragmentActivity getRewardUiActivity(GameWelfareFragment fragment) {
        return fragment.activity;
    }

    public static WebView getWebView(GameWelfareFragment fragment) {
        return fragment.webView;
    }

    public static FragmentActivity getEncourageActivity(GameWelfareFragment fragment) {
        return fragment.activity;
    }

    public static FragmentActivity getPopViewActivity(GameWelfareFragment fragment) {
        return fragment.activity;
    }

    public static FragmentActivity getUmengActivity(GameWelfareFragment fragment) {
        return fragment.activity;
    }

    public static FragmentActivity getJumpActivity(GameWelfareFragment fragment) {
        return fragment.activity;
    }

    public static void hideRewardPopup(GameWelfareFragment fragment) {
        fragment.dismissRewardPopup();
    }

    private void dismissRewardPopup() {
        if (rewardPopupFragment == null) {
            return;
        }
        // The field is cleared after removal so isRewardPopupShowing turns false and the next
        // popup starts fresh.
        removeFragment((Fragment) rewardPopupFragment);
        rewardPopupFragment = null;
    }

    public static FragmentActivity getNationDayActivity(GameWelfareFragment fragment) {
        return fragment.activity;
    }

    public static boolean needLogin(GameWelfareFragment fragment) {
        return fragment.needLogin();
    }

    public static FragmentActivity getRewardActivity(GameWelfareFragment fragment) {
        return fragment.activity;
    }

    public static FragmentActivity getLoginActivity(GameWelfareFragment fragment) {
        return fragment.activity;
    }

    public static FragmentActivity getWalletActivity(GameWelfareFragment fragment) {
        return fragment.activity;
    }

    public static FragmentActivity getPersonalActivity(GameWelfareFragment fragment) {
        return fragment.activity;
    }

    public static FragmentActivity getWingActivity(GameWelfareFragment fragment) {
        return fragment.activity;
    }

    public static FragmentActivity getRedirectActivity(GameWelfareFragment fragment) {
        return fragment.activity;
    }

    public static FragmentActivity getCodeActivity(GameWelfareFragment fragment) {
        return fragment.activity;
    }

    public static FragmentActivity getFriendActivity(GameWelfareFragment fragment) {
        return fragment.activity;
    }

    /**
     * Forwards a popup result to the page as PopViewCallbackEvent(gift).
     */
    public static void triggerPopViewCallback(GameWelfareFragment fragment, String gift) {
        fragment.notifyPopViewCallback(gift);
    }

    /**
     * Forwards a rewarded-ad result to the page together with the current taskType.
     */
    public static void triggerRewardResult(GameWelfareFragment fragment, String result) {
        fragment.notifyRewardedAdvertResult(result);
    }
}
