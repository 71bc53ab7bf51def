/*
 * Shows the turntable H5 page in a WebView and gives that page a JsBridge, registered under the
 * name "android", as its way to call into the app. Bridge calls read app-wide values, open login,
 * H5 and wallet screens, start rewarded ads, show reward popups and bind social accounts. Answers
 * go back to the page through evaluateScript, which calls named page functions such as taskResult,
 * rewardedAdvertResult and RefreshLuckdraw. Screens opened for a result report back through
 * onActivityResult, which dispatches on the request code. The bridge and the fragment share the
 * mutable fields taskType, rewardPopup and the two pending file-chooser callbacks.
 */
package com.velvarix.leduobao.ui.gift;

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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aliyun.svideo.common.utils.ThreadUtils;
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
import com.velvarix.leduobao.ui.MyH5Money;
import com.velvarix.leduobao.ui.mine.LoginActivity;
import com.velvarix.leduobao.ui.popup.RewardPopupFragment;

import ad.reward.AdStatsTracker;
import ad.reward.PatchAdLoader;
import ad.reward.RewardAdController;
import app.config.ApiClient;
import app.config.AppConfig;
import app.config.UserPrefs;
import app.util.ScreenUtils;
import app.gift.callbacks.TurntableAdViewCallback;
import app.gift.callbacks.TurntableGiftCallback;
import app.gift.callbacks.TurntableVideoAdCallback;
import app.dialog.LoadingDialogHelper;
import app.lib.core.common.MarketManager;
import app.promo.CalendarReminder;
import app.promo.MokuLauncher;
import app.analytics.event.EventReporter;
import app.util.AdUtils;
import app.util.AppHelper;
import app.util.ArrayJoiner;
import app.util.BubbleConfigUtils;
import app.util.NotificationSettings;
import app.util.NotificationUtils;
import app.util.ToastUtils2;
import net.callback.ApiCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;
import java.util.Objects;

/**
 * Relies on BaseFragment for the activity field, the addFragment/removeFragment helpers and the
 * getLayoutId, setupViews, onVisible and onBackPressed hooks overridden below.
 */
public class TurntableFragment extends BaseFragment {
    /**
     * Request code for H5 pages opened with the Refresh extra; an OK result makes the page run
     * RefreshLuckdraw again.
     */
    public static final int REQUEST_REFRESH = 5;
    /**
     * Request code for the wallet screen; an OK result carries a taskType extra that
     * handleTaskType turns into a page action.
     */
    public static final int REQUEST_WALLET = 8;
    /**
     * Request code for the image picker; its result completes whichever file callback is still
     * pending.
     */
    public static final int REQUEST_FILE_CHOOSER = 10000;

    /**
     * Assigned in setupViews and null before it; onDestroy destroys it but leaves the reference in
     * place.
     */
    public WebView webView;
    /**
     * Single-Uri callback stored by the openFileChooser overloads; set to null once answered.
     */
    public ValueCallback<Uri> fileCallbackUri;
    /**
     * Uri-array callback stored by onShowFileChooser; set to null once answered, so that a later
     * chooser request starts fresh.
     */
    public ValueCallback<Uri[]> fileCallbackUris;
    /**
     * Popup currently shown over fl_popup, or null when none; PopViewEvent replaces it and
     * closeRewardPopup clears it.
     */
    public RewardPopupFragment rewardPopup;

    // 内部固定跳转地址
    public String turntableUrl = AppConfig.h5BaseUrl + "activity_turntable";
    /**
     * Public flags set to true by toNotify (jumping) and by jumpAdDetail/openGame (adJumping);
     * this class neither reads them nor resets them.
     */
    public boolean jumping = false;
    public boolean adJumping = false;
    /**
     * Ad or task type reported as the first argument of rewardedAdvertResult; handleRewardedAdvert
     * and PopViewSuperEvent overwrite it, so a result names the type of the latest request.
     */
    public String taskType = "TASK";
    /**
     * Filled by authListener for the platform being bound; bindTag is sent back to the page in
     * taskResult after a successful bind.
     */
    public String loginType = "";
    public String bindTag = "";

    /**
     * Receives user info from getPlatformInfo, which toBingQQ, toBingWX and toBingWeibo start. It
     * turns each missing field into "" and passes the values to bindAccount.
     */
    public UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            String uid = map.get("uid");
            if (uid == null) {
                uid = "";
            }
            String nikeName = map.get("name") == null ? "" : map.get("name");
            String iconUrl = map.get("iconurl");
            if (iconUrl == null) {
                iconUrl = "";
            }
            String sex = map.get("gender");
            if (sex == null) {
                sex = "";
            }
            String city = map.get("city");
            if (city == null) {
                city = "";
            }
            // Sets loginType and bindTag for the platform. A platform other than these three keeps
            // the previous values because they are fields. For WeChat the uid is replaced by
            // openid, and an absent openid gives "" even if uid was present.
            if (SHARE_MEDIA.QQ == share_media) {
                loginType = "qq";
                bindTag = "BIND_QQ";
            } else if (SHARE_MEDIA.SINA == share_media) {
                loginType = "weibo";
                bindTag = "BIND_WEIBO";
            } else if (SHARE_MEDIA.WEIXIN == share_media) {
                loginType = "wechat";
                bindTag = "BIND_WECHAT";
                uid = map.get("openid");
                if (uid == null) {
                    uid = "";
                }
            }
            // On both success and failure the bind callback dismisses the shared loading dialog
            // first, and so do onError and onCancel below.
            ApiClient.getInstance().bindAccount(loginType, uid, nikeName, iconUrl, sex, city, "", "", "", "", new ApiCallback<BindWX>() {
                @Override
                public void onSuccess(BindWX has_bind) {

                    LoadingDialogHelper.getInstance().dismiss();
                    if (has_bind != null) {
                        // A null response only dismisses the dialog. status false shows the server
                        // message. status true shows the data, marks WeChat as bound and saves its
                        // nickname, then reports the bind to the page.
                        if (has_bind.isStatus()) {
                            ToastUtils2.showToast(activity, "" + has_bind.getData());
                            if (SHARE_MEDIA.WEIXIN == share_media) {
                                ShuaApplication.isWechatBound = true;
                                UserPrefs.getInstance().setWebchatName(nikeName);
                            }
                            // bindTag is read when the response arrives, so it holds the value of
                            // the most recent auth completion.
                            evaluateScript("taskResult", null, bindTag, "true");
                        } else {
                            ToastUtils2.showToast(activity, "" + has_bind.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(int code, String errorMessage) {
                    LoadingDialogHelper.getInstance().dismiss();
                    ToastUtils2.showMessage(activity, "绑定失败,请重试");

                }

            });
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            LoadingDialogHelper.getInstance().dismiss();
            Toast.makeText(activity, throwable.getMessage(),
                    Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            LoadingDialogHelper.getInstance().dismiss();
            Toast.makeText(activity, "绑定取消了", Toast.LENGTH_LONG)
                    .show();
        }
    };

    /**
     * Sets an empty Bundle because onViewCreated returns without loading the page when
     * getArguments() is null.
     */
    public static TurntableFragment newInstance() {
        TurntableFragment fragment = new TurntableFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_turntable;
    }

    @Override
    public void setupViews(View rootView) {
        // Pads the top by the status bar height so that the page starts below it.
        rootView.setPadding(0, (int) ScreenUtils.getStatusBarHeight(ShuaApplication.getContext()), 0, 0);
        webView = rootView.findViewById(R.id.webview);
    }

    @Override
    public void initData() {
    }

    /**
     * Must run before loadUrl; onViewCreated calls it once, right before loading. JavaScript is
     * enabled for the bridge, and DOM storage is enabled for the page's local storage.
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
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //使webView加载的页面字体不随系统字体大小设置发生变化
        webSettings.setTextZoom(100);
        webView.addJavascriptInterface(new JsBridge(), "android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops any page with a certificate error from loading.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isAppPage(url)) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            .addCategory(Intent.CATEGORY_BROWSABLE));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Returning true commits to answering filePathCallback later, either in
                // onActivityResult or with null right away if no picker can start.
                fileCallbackUris = filePathCallback;

                openImagePicker();
                return true;
            }

            // These three overloads carry no @Override because the current platform
            // WebChromeClient does not declare them; each stores the single-Uri callback and opens
            // the same picker.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                fileCallbackUri = uploadMsg;

                openImagePicker();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                fileCallbackUri = uploadMsg;

                openImagePicker();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                fileCallbackUri = uploadMsg;

                openImagePicker();
            }
        });
    }

    /**
     * Accepts only http or https URLs whose host matches h5BaseUrl (ignoring case) and whose port
     * matches exactly; the base scheme is not compared. getPort is -1 when no port is written, so
     * an explicit 443 against an omitted port counts as a different site. An empty or null URL
     * gives false.
     */
    private boolean isAppPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri base = Uri.parse(AppConfig.h5BaseUrl);
        Uri target = Uri.parse(url);
        String scheme = target.getScheme();
        return base.getHost() != null
                && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    /**
     * Logged-out users are sent to login and nothing else opens. Otherwise the invite page opens
     * under REQUEST_REFRESH, so returning with OK refreshes the turntable.
     */
    private void openInviteFriend() {

        if (!UserPrefs.getInstance().isLoggedIn()) {
            startActivity(new Intent(activity, LoginActivity.class));
            return;
        }

        startActivityForResult(new Intent(activity, H5Activity.class)
                .putExtra("money", AppConfig.h5BaseUrl + "helpEarn")
                .putExtra("title", "邀请好友")
                .putExtra("Refresh", true), REQUEST_REFRESH);
    }

    /**
     * If no app can handle ACTION_PICK, both pending callbacks get null straight away so that the
     * WebView is not left waiting, and both are cleared.
     */
    private void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            startActivityForResult(intent, REQUEST_FILE_CHOOSER);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            if (fileCallbackUris != null) {
                fileCallbackUris.onReceiveValue(null);
                fileCallbackUris = null;
            }
            if (fileCallbackUri != null) {
                fileCallbackUri.onReceiveValue(null);
                fileCallbackUri = null;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 is the one used by loadWebEvent, redirectEvent and toWing; an OK result
        // switches the host activity to its home tab.
        if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                ((MainActivity) activity).openHome();
            }
        } else if (requestCode == REQUEST_WALLET) {
            if (resultCode == Activity.RESULT_OK) {
                // If data is null, getStringExtra throws, and the catch falls back to opening
                // home.
                try {
                    handleTaskType(data.getStringExtra("taskType"));
                } catch (Exception e) {
                    ((MainActivity) activity).openHome();
                }
            }
        } else if (requestCode == REQUEST_REFRESH) {
            if (resultCode == Activity.RESULT_OK) {
                refreshLuckdraw();
            }
        } else if (requestCode == REQUEST_FILE_CHOOSER) {
            // Nothing is pending, for example because the picker already failed and
            // openImagePicker answered with null.
            if (fileCallbackUri == null && fileCallbackUris == null) {
                return;
            }
            // Single-Uri result: null when the user cancels or the intent has no data.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();

            // The array callback comes first; if both are pending, only the array one is answered
            // in this branch.
            if (fileCallbackUris != null) {
                handleFileChooserResult(requestCode, resultCode, data);
            } else if (fileCallbackUri != null) {
                fileCallbackUri.onReceiveValue(result);
                fileCallbackUri = null;
            }
        } else if (fileCallbackUri != null) {
            fileCallbackUri.onReceiveValue(null);
            fileCallbackUri = null;
        } else if (fileCallbackUris != null) {
            fileCallbackUris.onReceiveValue(null);
            fileCallbackUris = null;
        }
    }

    /**
     * An empty value or "task" scrolls the page to theTaskMod. "friend" opens the invite page,
     * which first checks login. "home" switches to the home tab. Any other value does nothing.
     */
    private void handleTaskType(String taskType) {

        if (TextUtils.isEmpty(taskType)) {
            scrollToModule("theTaskMod");
        } else if ("task".equals(taskType)) {
            scrollToModule("theTaskMod");
        } else if ("friend".equals(taskType)) {
            openInviteFriend();
        } else if ("home".equals(taskType)) {
            ((MainActivity) activity).openHome();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Destroying the WebView releases its native resources; the shared loading dialog is
        // dismissed as well.
        if (webView != null) {
            webView.destroy();
        }
        LoadingDialogHelper.getInstance().dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arguments = getArguments();
        // Without arguments, neither the web settings nor the page load happen, and the WebView
        // stays blank.
        if (arguments == null) {

            return;
        }

        initWebSettings();
        // Logged-out users get no page at all. When the stored H5 version differs from
        // ShuaApplication.h5Version, the cache is cleared before loading. The current version is
        // then stored, so if the stored value is 3 and the app value is 4, this load clears the
        // cache and later loads keep it.
        if (UserPrefs.getInstance().isLoggedIn()) {
            if (UserPrefs.getInstance().getH5Version() != ShuaApplication.h5Version) {
                webView.clearCache(true);
            }
            webView.loadUrl(turntableUrl);
            UserPrefs.getInstance().setH5Version(ShuaApplication.h5Version);
        }

    }

    public class JsBridge {
        public final TurntableFragment fragment = TurntableFragment.this;
        // Short guards against repeated taps coming from the page
        public boolean rewardBusy = false;
        /**
         * Held for 1.5 s by PopViewEvent, while rewardBusy is held for 2 s; both are read and
         * written only inside runnables on the UI thread.
         */
        public boolean popBusy;

        /**
         * Returns true after starting LoginActivity for a logged-out user; every caller returns
         * immediately in that case.
         */
        private boolean redirectToLoginIfNeeded() {
            if (!UserPrefs.getInstance().isLoggedIn()) {
                startActivity(new Intent(activity, LoginActivity.class));
                return true;
            }
            return false;
        }

        /**
         * The busy guard is set before the login check, so a logged-out tap also blocks repeats
         * for 2 s. Without a WebView there is nothing to post the reset on, so the guard is
         * cleared at once. taskType is stored before the request so that callRewardedAdvertResult
         * later reports this ad type.
         */
        private void handleRewardedAdvert(String adType, String taskId) {
            activity.runOnUiThread(() -> {
                if (rewardBusy) {
                    return;
                }

                rewardBusy = true;
                if (webView != null) {
                    webView.postDelayed(() -> rewardBusy = false, 2000L);
                } else {
                    rewardBusy = false;
                }
                if (redirectToLoginIfNeeded()) {
                    return;
                }

                taskType = adType;
                RewardAdController.getInstance().requestRewardWithPermission(activity, taskType, taskId, new TurntableVideoAdCallback(this));
            });
        }

        /**
         * Tells the page, through PopViewSuperCallbackEvent, that the super-double flow for this
         * type has finished.
         */
        private void callSuperCallback(String type) {
            evaluateScript("PopViewSuperCallbackEvent", null, type);
        }

        /**
         * The getters below pass app-wide values to the page as strings; several go through
         * AdUtils.safeString first.
         */
        @JavascriptInterface
        public String getAccessToken() {
            return ShuaApplication.deviceToken;
        }

        @JavascriptInterface
        public String getAndroidId() {
            return AdUtils.safeString(ShuaApplication.appChannel);
        }

        @JavascriptInterface
        public void checkUpgrade() {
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
        public String getApiVersion() {
            // Fixed bridge API level reported to the page.
            return "6";
        }

        @JavascriptInterface
        public String getAppVersion() {
            // Package version name, or "1.0" if the package lookup fails.
            return getAppVersion3();
        }

        @JavascriptInterface
        public String getChannel() {
            return ShuaApplication.channelId;
        }

        @JavascriptInterface
        public String getCity() {
            return AdUtils.getCity();
        }

        @JavascriptInterface
        public String getDeviceId() {
            return AdUtils.getDeviceId(activity);
        }

        @JavascriptInterface
        public String getImei() {
            return AdUtils.safeString(ShuaApplication.lastCity);
        }

        @JavascriptInterface
        public String getMonitorType() {
            return AdUtils.getMonitorType() + "";
        }

        @JavascriptInterface
        public String getOaId() {
            return AdUtils.safeString(AppHelper.getToken());
        }

        @JavascriptInterface
        public String getSf() {
            return ShuaApplication.getLarkAppStatus();
        }

        @JavascriptInterface
        public String getSystemModel() {
            return Build.MODEL;
        }

        @JavascriptInterface
        public String getToken() {
            return ShuaApplication.serverUrl;
        }

        @JavascriptInterface
        public String getUniqueId() {
            return AdUtils.safeString(ShuaApplication.token);
        }

        @JavascriptInterface
        public boolean isCalendarReminded() {
            return CalendarReminder.getInstance().isReminded();
        }

        /**
         * Returns nothing directly. After 100 ms the result reaches the page as
         * taskResult("OPEN_NOTIFICATION", "true" or "false"), and posting on the WebView also
         * moves the check onto the UI thread.
         */
        @JavascriptInterface
        public void isNotifyEnabled() {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    evaluateScript("taskResult", null, "OPEN_NOTIFICATION", NotificationUtils.isEnabled(activity) + "");
                }
            }, 100);
        }

        @JavascriptInterface
        public boolean isSuper() {
            return BubbleConfigUtils.isSuper();
        }

        @JavascriptInterface
        public void jumpAdDetail(String type) {
            // Runs only the login check and then marks adJumping.
            ThreadUtils.runOnUiThread(() -> {
                if (redirectToLoginIfNeeded()) {
                    return;
                }

                adJumping = true;

            });
        }

        @JavascriptInterface
        public void PopNationDayEvent(String s) {
            activity.runOnUiThread(() -> {
                NationalBean giftjson = ParseJsonUtils.fromJson(s + "", NationalBean.class);
            });


        }

        @JavascriptInterface
        public void PopViewEvent(String s) {
            // Ignored while a SuperDoubleManger flow is running or within 1.5 s of the previous
            // call. The old popup is closed before parsing, so an unparsable payload still removes
            // it.
            activity.runOnUiThread(() -> {
                if (SuperDoubleManger.Companion.getInstance().isRunning()) {
                    return;
                }
                if (popBusy) {
                    return;
                }
                popBusy = true;
                if (webView != null) {
                    webView.postDelayed(() -> popBusy = false, 1500L);
                } else {
                    popBusy = false;
                }
                closeRewardPopup();
                Giftjson giftjson = ParseJsonUtils.fromJson(s + "", Giftjson.class);
                if (giftjson == null) {
                    return;
                }
                // Builds the popup from the parsed fields, passes uiType as a string and attaches
                // TurntableGiftCallback as its listener.
                rewardPopup = RewardPopupFragment.newInstance(giftjson.getTitle(), giftjson.getSubTitle(), giftjson.getValue(), giftjson.getUiType() + "", giftjson.getPopType());
                rewardPopup.setPopupListener(new TurntableGiftCallback(this, giftjson));
                addFragment(R.id.fl_popup, rewardPopup);
                // 400 ms after the popup is added, a native patch ad is loaded at the popup's
                // backdrop width, or at 270 dp if the popup was closed in the meantime.
                webView.postDelayed(() -> {
                    PatchAdLoader.getInstance().loadPatchAd(activity, "native_encourage", rewardPopup == null ? 270 : rewardPopup.getBackdropWidthDp(), new TurntableAdViewCallback(this));
                }, 400);
            });
        }

        @JavascriptInterface
        public void PopViewSuperEvent(String s) {
            // Maps the page's type to an EnterState; a type that matches no case keeps the
            // CASH_SIGN_SUPER default. CASH_SUPER_SUPER also reports a showing event and uses the
            // mystery point value, while every other type uses the normal point value.
            ThreadUtils.runOnUiThread(() -> {
                Giftjson giftjson = ParseJsonUtils.fromJson(s + "", Giftjson.class);
                String type = giftjson.getType();
                String value = giftjson.getValue();
                int currentTimes = giftjson.getSuperCount();
                int totalTimes = giftjson.getSuperTotal();
                SuperDoubleManger.EnterState state = SuperDoubleManger.EnterState.CASH_SIGN_SUPER;
                // Stored so that the reward callback below reports this type through
                // rewardedAdvertResult, unless another request replaces taskType first.
                taskType = type;
                switch (type) {
                    case "HOME_BUBBLE_SUPER":
                        state = SuperDoubleManger.EnterState.HOME_BUBBLE_SUPER;
                        break;
                    case "CASH_BUBBLE_SUPER":
                        state = SuperDoubleManger.EnterState.CASH_BUBBLE_SUPER;
                        break;
                    case "CASH_SIGN_SUPER":
                        state = SuperDoubleManger.EnterState.CASH_SIGN_SUPER;
                        break;
                    case "CASH_ACTIVE_SUPER":
                        state = SuperDoubleManger.EnterState.CASH_ACTIVE_SUPER;
                        break;
                    case "CASH_SUPER_SUPER":
                        state = SuperDoubleManger.EnterState.CASH_SUPER_SUPER;
                        EventReporter.getInstance().reportEvent("mystery_super_task_showing");
                        break;
                }
                int point;
                if ("CASH_SUPER_SUPER".equals(type)) {
                    point = BubbleConfigUtils.getConfig().getMystery_super_point();
                } else {
                    point = BubbleConfigUtils.getConfig().getSuper_normal_point();
                }
                SuperDoubleManger dialog = Objects.requireNonNull(SuperDoubleManger.Companion.getInstance()).startWithGold(activity, point + "", "", 1, state, value, type, currentTimes, totalTimes);
                // The listeners are Kotlin function types, hence return null. A granted reward
                // sends rewardedAdvertResult(taskType, "true"); completion reports success and
                // calls PopViewSuperCallbackEvent with the type captured here.
                dialog.setOnRewardListener(() -> {
                    callRewardedAdvertResult("true");
                    return null;
                });
                dialog.setOnComplete((aBoolean, aDouble) -> {
                    EventReporter.getInstance().reportEvent("mystery_super_task_success");
                    callSuperCallback(type);
                    return null;
                });
            });

        }

        @JavascriptInterface
        public void prizePoolEvent() {

        }

        @JavascriptInterface
        public void UmengEvent(String s) {
            // Passes the page's string unchanged as the analytics event name.
            activity.runOnUiThread(() -> EventReporter.getInstance().reportEvent(s));
        }

        @JavascriptInterface
        public void comment() {
            // Opens the app market through MarketManager with the host activity.
            MarketManager.getInstance().openAppMarket(activity);
        }

        @JavascriptInterface
        public void jumpEvent(String s) {
            // An empty or unparsable payload is dropped; otherwise the parsed JumpJson is posted
            // on the default EventBus for its subscribers.
            activity.runOnUiThread(() -> {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                JumpJson giftjson = ParseJsonUtils.fromJson(s + "", JumpJson.class);
                if (giftjson == null) {
                    return;
                }
                EventBus.getDefault().post(giftjson);
            });
        }

        @JavascriptInterface
        public void jumpHome(String s) {
            // Works only when hosted by MainActivity: it switches to home first, then posts the
            // DailyJson so that subscribers act after the tab change.
            activity.runOnUiThread(() -> {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                DailyJson giftjson = ParseJsonUtils.fromJson(s + "", DailyJson.class);
                if (giftjson == null) {
                    return;
                }
                if (getContext() instanceof MainActivity) {
                    ((MainActivity) getContext()).openHome();
                    EventBus.getDefault().post(giftjson);
                }
            });
        }

        @JavascriptInterface
        public void jumpToWallet(String type) {
            // The type is appended without encoding, so "sign" yields withdraw?action=sign. The
            // screen opens under REQUEST_WALLET, so its OK result goes through handleTaskType.
            if (redirectToLoginIfNeeded()) {
                return;
            }
            startActivityForResult(new Intent(activity, MyH5Money.class)
                    .putExtra("money", AppConfig.h5BaseUrl + "withdraw?action=" + type)
                    .putExtra("title", "我的钱包"), REQUEST_WALLET);
        }

        @JavascriptInterface
        public void loadWebEvent(String url, String title) {
            // URLs on another host leave the app through a browsable VIEW intent, with the failure
            // logged. Same-host and empty URLs open in H5Activity under request code 4.
            if (!TextUtils.isEmpty(url) && !isAppPage(url)) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            .addCategory(Intent.CATEGORY_BROWSABLE));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return;
            }
            startActivityForResult(new Intent(activity, H5Activity.class)
                    .putExtra("money", url)
                    .putExtra("title", title), 4);
        }

        @JavascriptInterface
        public void login() {
            Intent intent = new Intent(activity, LoginActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void logout() {
            // Logs the user out and returns to the login screen through UserPrefs.
            UserPrefs.getInstance().logoutAndGoToLoginFromActivity(activity);
        }

        @JavascriptInterface
        public void openArticle() {
            ThreadUtils.runOnUiThread(() -> {
                if (redirectToLoginIfNeeded()) {
                    return;
                }

                startActivity(new Intent(activity, ArticleH5Activity.class));

            });
        }

        /**
         * Unlike most bridge calls, this runs on the bridge thread: it checks login, marks
         * adJumping and asks AdStatsTracker to open the game.
         */
        @JavascriptInterface
        public void openGame() {
            if (redirectToLoginIfNeeded()) {
                return;
            }

            adJumping = true;
            AdStatsTracker.getInstance().openGame();
        }

        @JavascriptInterface
        public void openHome() {
            // Does nothing unless the host is MainActivity; openHot and share make the same check.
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
        public void openMoku() {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (redirectToLoginIfNeeded()) {
                        return;
                    }

                    // Runs on the UI thread because MokuLauncher requests runtime permissions from
                    // the activity before launching.
                    MokuLauncher.getInstance().requestPermissionsAndLaunch(activity, getContext());
                }
            });
        }

        @JavascriptInterface
        public void openWeChat() {
            // Launches the WeChat launcher activity in a new task by its explicit component name,
            // but only if Umeng reports the client as installed.
            if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
                startActivity(intent);
            } else {
                Toast.makeText(activity, "您没有安装微信，请先安装", Toast.LENGTH_SHORT).show();
            }
        }

        @JavascriptInterface
        public void redirectEvent(String path, String title) {
            // The path is appended to h5BaseUrl as given, and the page opens under request code 4.
            if (redirectToLoginIfNeeded()) {
                return;
            }

            startActivityForResult(new Intent(activity, H5Activity.class)
                    .putExtra("money", AppConfig.h5BaseUrl + path)
                    .putExtra("title", title), 4);
        }

        @JavascriptInterface
        public void reportAdvertAction(int advertType, String alias, String extraData) {
            // Only the alias is reported as an analytics event.
            activity.runOnUiThread(() -> EventReporter.getInstance().reportEvent(alias));
        }

        /**
         * Same flow as rewardedAdvertEvent, with an empty task id.
         */
        @JavascriptInterface
        public void rewardedAdvert(String type) {
            handleRewardedAdvert(type, "");
        }

        @JavascriptInterface
        public void rewardedAdvertEvent(String type, String id) {
            handleRewardedAdvert(type, id);
        }

        @JavascriptInterface
        public void setCalendarReminded() {
            CalendarReminder.getInstance().setReminded(true);
        }

        @JavascriptInterface
        public void share() {
            if (getContext() instanceof MainActivity) {
                ((MainActivity) getContext()).openHome();
                // Switches to the home tab first, then posts ToShare for subscribers.
                EventBus.getDefault().post(new ToShare());
            }
        }

        @JavascriptInterface
        public void startCalendarRemind() {
            CalendarReminder.getInstance().startRemind(getActivity());
        }

        @JavascriptInterface
        public void toBingQQ() {
            // isNeedAuthOnGetUserInfo(true) makes getPlatformInfo go through authorization, and
            // the result arrives in authListener. toBingWX and toBingWeibo differ only in platform
            // and message.
            activity.runOnUiThread(() -> {
                UMShareConfig config = new UMShareConfig();
                config.isNeedAuthOnGetUserInfo(true);
                UMShareAPI.get(activity).setShareConfig(config);
                if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                    UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.QQ, authListener);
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
                    UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, authListener);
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
                    UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.SINA, authListener);
                } else {
                    Toast.makeText(activity, "您的设备未安装微博客户端", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @JavascriptInterface
        public void toCode() {
            // Opens the invite-code page under REQUEST_REFRESH, so an OK return refreshes the
            // turntable; toFriend and toPersonal follow the same pattern.
            if (redirectToLoginIfNeeded()) {
                return;
            }

            startActivityForResult(new Intent(activity, H5Activity.class)
                    .putExtra("money", AppConfig.h5BaseUrl + "invite")
                    .putExtra("title", "补填邀请码")
                    .putExtra("Refresh", true), REQUEST_REFRESH);
        }

        @JavascriptInterface
        public void toFriend() {

            if (redirectToLoginIfNeeded()) {
                return;
            }

            startActivityForResult(new Intent(activity, H5Activity.class)
                    .putExtra("money", AppConfig.h5BaseUrl + "helpEarn")
                    .putExtra("title", "邀请好友")
                    .putExtra("Refresh", true), REQUEST_REFRESH);
        }

        @JavascriptInterface
        public void toNotify() {
            // Marks that the user left for the system notification settings, then opens them.
            jumping = true;
            NotificationSettings.openSettings(activity);
        }

        @JavascriptInterface
        public void toPersonal() {
            if (redirectToLoginIfNeeded()) {
                return;
            }

            startActivityForResult(new Intent(activity, H5Activity.class)
                    .putExtra("money", AppConfig.h5BaseUrl + "setInfo")
                    .putExtra("title", "完善信息")
                    .putExtra("Refresh", true), REQUEST_REFRESH);
        }

        @JavascriptInterface
        public void toWallet() {
            if (redirectToLoginIfNeeded()) {
                return;
            }

            // Same wallet screen as jumpToWallet, but with no action parameter.
            startActivityForResult(new Intent(activity, MyH5Money.class)
                    .putExtra("money", AppConfig.h5BaseUrl + "withdraw")
                    .putExtra("title", "我的钱包"), REQUEST_WALLET);
        }

        @JavascriptInterface
        public void toWing() {
            if (redirectToLoginIfNeeded()) {
                return;
            }

            // Opened under request code 4, so an OK result sends the host to its home tab.
            startActivityForResult(new Intent(activity, H5Activity.class)
                    .putExtra("money", AppConfig.h5BaseUrl + "wallet?tabs=1")
                    .putExtra("title", "我的元宝"), 4);
        }
    }

    /**
     * False when there is no popup or it is not yet or no longer visible.
     */
    public boolean isRewardPopupShowing() {
        return rewardPopup == null ? false : rewardPopup.isVisible();
    }

    /**
     * Removes the popup fragment and drops the reference; does nothing when none is shown.
     */
    private void closeRewardPopup() {
        if (rewardPopup == null) {
            return;
        }

        removeFragment(rewardPopup);
        rewardPopup = null;
    }

    /**
     * Looks up the package named by Umeng's ContextUtil and returns its versionName, falling back
     * to "1.0" when the package is not found.
     */
    private String getAppVersion3() {
        String versionName = "1.0";
        try {
            PackageManager packageManager = activity.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(ContextUtil.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public boolean onBackPressed() {
        // Back steps through the WebView's history first and leaves the fragment only when there
        // is no earlier page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void finishAndReturn() {
    }

    /**
     * Builds a javascript: URL that calls the named page function with the arguments joined by
     * ArrayJoiner. With null or no arguments the call is empty, so refreshLuckdraw produces
     * javascript:RefreshLuckdraw().
     */
    private void evaluateScript(String method, ValueCallback<String> resultCallback, String... args) {
        StringBuilder script = new StringBuilder();
        script.append("javascript:" + method);
        if (args == null || args.length == 0) {
            script.append("()");
        } else {
            script.append("(");
            script.append(ArrayJoiner.join(args));
            script.append(")");
        }

        evaluate(script.toString(), resultCallback);
    }

    private void evaluate(String script, ValueCallback<String> resultCallback) {
        // Skips the call when there is no WebView, for example before setupViews.
        if (webView != null) {
            webView.evaluateJavascript(script, null);
        }
    }

    private void callRewardedAdvertResult(String result) {
        evaluateScript("rewardedAdvertResult", null, taskType, result);
    }

    private void callPopViewCallback(String result) {
        evaluateScript("PopViewCallbackEvent", null, result);
    }

    /**
     * These static helpers let other classes reach the WebView, the popup and the private page
     * callbacks of a given fragment.
     */
    public static WebView getWebView(TurntableFragment fragment) {
        return fragment.webView;
    }

    public static RewardPopupFragment getRewardPopup(TurntableFragment fragment) {
        return fragment.rewardPopup;
    }

    public static void hideRewardPopup(TurntableFragment fragment) {
        fragment.closeRewardPopup();
    }

    public static void callPopViewCallback(TurntableFragment fragment, String result) {
        fragment.callPopViewCallback(result);
    }

    public static void notifyRewardedAdvertResult(TurntableFragment fragment, String result) {
        fragment.callRewardedAdvertResult(result);
    }

    /**
     * Null results tell the page that nothing was chosen. A clip with several items gives one Uri
     * per item, but a non-null data string replaces that array with its single Uri. The callback
     * is cleared in every case so that the page can choose again.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_FILE_CHOOSER || fileCallbackUris == null) {
            return;
        }

        Uri[] results = null;

        if (resultCode == Activity.RESULT_OK && intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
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

        fileCallbackUris.onReceiveValue(results);
        fileCallbackUris = null;
    }

    public void refreshLuckdraw() {
        // Runs when the fragment becomes visible and after an OK result for REQUEST_REFRESH.
        if (webView != null) {
            evaluateScript("RefreshLuckdraw", null);
        }
    }

    /**
     * Wraps the module id in a ScrollModle, serialises it to JSON and passes the JSON as the
     * single argument of the page's scrollToModle.
     */
    public void scrollToModule(String groupId) {
        ScrollModle scrollModle = new ScrollModle();
        scrollModle.setModName(groupId);
        evaluateScript("scrollToModle", null, ParseJsonUtils.toJson(scrollModle));
    }

    @Override
    public void onVisible() {
        super.onVisible();

        // Refreshes the turntable each time BaseFragment reports the fragment as visible.
        refreshLuckdraw();
    }
}
