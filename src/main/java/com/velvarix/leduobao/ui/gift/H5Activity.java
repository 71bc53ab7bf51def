/*
 * Hosts an in-app web page in a WebView and connects it to native features. The page calls the
 * methods marked @JavascriptInterface through two script objects, "android" (this activity) and
 * "wx" (ShareHost), and the activity answers by running functions in the page through callJs. Most
 * page requests hop to the UI thread and then show XPopup dialogs, start reward ads, open other
 * screens or start a WeChat bind through the share SDK. Fields hold the state these paths share:
 * throttle flags, a pending withdraw request with its bind type, and pending flags that onResume
 * turns into page callbacks once the user returns. Nested H5Activity instances are started for a
 * result, so a child that finishes with RESULT_OK closes its parent too.
 */
package com.velvarix.leduobao.ui.gift;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.github.dfqin.grantor.PermissionsUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.velvarix.leduobao.MainActivity;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.advert.popup.SuperDoubleManger;
import com.velvarix.leduobao.base.BaseActivity1;
import com.velvarix.leduobao.bean.ActiveConfig;
import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.BindWX;
import com.velvarix.leduobao.bean.Giftjson;
import com.velvarix.leduobao.bean.InviteJson;
import com.velvarix.leduobao.bean.JumpJson;
import com.velvarix.leduobao.bean.ShareBean;
import com.velvarix.leduobao.bean.WithdrawJson;
import com.velvarix.leduobao.bean.WithdrawJsonTip1;
import com.velvarix.leduobao.ui.mine.LoginActivity;
import com.velvarix.leduobao.ui.mine.MineH5Activity;
import com.velvarix.leduobao.ui.popup.ActivityRulesPopup;
import com.velvarix.leduobao.ui.popup.BillFailPopup;
import com.velvarix.leduobao.ui.popup.BillFailPopup1;
import com.velvarix.leduobao.ui.popup.BillSuccessNewPopup;
import com.velvarix.leduobao.ui.popup.BillSuccessPopup;
import com.velvarix.leduobao.ui.popup.CommonPopup;
import com.velvarix.leduobao.ui.popup.IncomeExplainPopup;
import com.velvarix.leduobao.ui.popup.InviteFailPopup;
import com.velvarix.leduobao.ui.popup.InviteTipPopup;
import com.velvarix.leduobao.ui.popup.LackBalancePopup;
import com.velvarix.leduobao.ui.popup.PromoteActivePopup;
import com.velvarix.leduobao.ui.popup.RulesPopup;
import com.velvarix.leduobao.ui.popup.WithdrawBindPopup;
import com.velvarix.leduobao.ui.popup.WithdrawConfirmPopup;
import com.velvarix.leduobao.ui.popup.WithdrawTip1Popup;
import com.velvarix.leduobao.ui.popup.WithdrawTip4Popup;

import ad.reward.AdStatsTracker;
import ad.reward.AdViewListener;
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
import app.dialog.NoticePopupDialog;
import app.dialog.RewardDialogListener;
import app.gift.callbacks.BillFailCallback;
import app.gift.callbacks.BillSuccessCallback;
import app.gift.callbacks.CommonPopupCallback;
import app.gift.callbacks.FinishCallback;
import app.gift.callbacks.H5ActivityVideoAdCallback;
import app.gift.callbacks.H5GiftPopupListener;
import app.gift.callbacks.H5TaskListener;
import app.gift.callbacks.IncomeExplainCallback;
import app.gift.callbacks.InviteFailCallback;
import app.gift.callbacks.InviteTipCallback;
import app.gift.callbacks.LackBalanceCallback;
import app.gift.callbacks.PromoteActiveCallback;
import app.gift.callbacks.QqShareCallback;
import app.gift.callbacks.QzoneShareCallback;
import app.gift.callbacks.RulesPopupCallback;
import app.gift.callbacks.TaskEventCallback;
import app.gift.callbacks.TaskJumpCallback;
import app.gift.callbacks.TaskNavCallback;
import app.gift.callbacks.WelfareCallback;
import app.gift.callbacks.WelfareConfirmCallback;
import app.gift.callbacks.WithdrawTip1Callback;
import app.gift.callbacks.WithdrawTip4Callback;
import app.common.log.AppLogger;
import app.util.AdUtils;
import app.util.AppHelper;
import app.util.ArrayJoiner;
import app.util.BubbleConfigUtils;
import app.util.EventMessage;
import app.util.NotificationSettings;
import app.util.NotificationUtils;
import app.util.RefreshHelper;
import app.util.ToastUtils2;
import app.lib.core.link.external.WebUtils;
import net.callback.ApiCallback;

import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H5Activity extends BaseActivity1 {

    /**
     * Values for bindType that record which flow asked for a WeChat bind. After a successful bind,
     * authListener resumes only the BIND_TYPE_WITHDRAW flow.
     */
    public static final String BIND_TYPE_BALANCE = "bind_type_balance";
    public static final String BIND_TYPE_WITHDRAW = "bind_type_withdraw";


    /**
     * Created in initView and used by every JS call. runScript and loadUrl do nothing while it is
     * null.
     */
    public WebView webView;


    /**
     * Page address, read from the "money" extra. isTrustedUrl also accepts its host.
     */
    public String url;
    public String title;

    /**
     * The launching intent, kept so that handleBackPressed can read the Refresh extra later.
     */
    public Intent intent;

    public String extraValue;


    /**
     * Request codes checked in onActivityResult. Nested pages use the literal code 4 instead.
     */
    public static final int REQUEST_BIND_CARD = 5;
    public static final int REQUEST_ROUTINE_WITHDRAW = 21;
    public Toolbar toolbar;
    public TextView rightText;
    public TextView titleView;
    public FrameLayout adContainer;


    /**
     * Set for one second after PopLackBalanceEvent or PopViewWithdrawEvent runs. The two methods
     * share this flag, so either one blocks the other during that window.
     */
    public boolean popupBusy;
    /**
     * Platform name and page tag of the last bind attempt. They keep their previous values when an
     * auth result comes from any platform other than QQ, Sina or WeChat.
     */
    public String bindPlatform = "";
    public String bindTag = "";
    /**
     * Each flag is set just before the user leaves for notification settings, a game, the voice
     * reward or the turntable page. onResume reports back to the page once and clears the flag.
     */
    public boolean notifyPending = false;
    public boolean gamePending = false;
    public boolean speechPending = false;
    public boolean rotorPending = false;
    /**
     * Last task mode passed to a reward ad. fireRewardedAdvertResult sends it back to the page
     * with the result.
     */
    public String taskMode = "TASK";
    /**
     * Read from the is_guide extra when that extra is present, and stays false otherwise.
     */
    public boolean isGuide = false;

    /**
     * Subscription to BindWX events. initView creates it and onDestroy disposes of it.
     */
    public Disposable bindSubscription;

    public RelativeLayout rootLayout;

    /**
     * Receives the result of the getPlatformInfo request started by toBingWX and sends the profile
     * to the server's bind API.
     */
    public UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // Missing keys become empty strings, so the bind request never carries null. For
            // WeChat the uid is replaced by the openid below.
            String uid = "" + (map.get("uid") == null ? "" : map.get("uid"));
            String name = "" + (map.get("name") == null ? "" : map.get("name"));
            String iconUrl = "" + (map.get("iconurl") == null ? "" : map.get("iconurl"));
            String gender = "" + (map.get("gender") == null ? "" : map.get("gender"));
            String city = "" + (map.get("city") == null ? "" : map.get("city"));
            if (SHARE_MEDIA.QQ == share_media) {
                bindPlatform = "qq";
                bindTag = "BIND_QQ";
            } else if (SHARE_MEDIA.SINA == share_media) {
                bindPlatform = "weibo";
                bindTag = "BIND_WEIBO";
            } else if (SHARE_MEDIA.WEIXIN == share_media) {
                // Only the WeChat path shows the loading dialog, and only while the activity is
                // alive. Every result callback below dismisses it either way.
                if (isActivityAlive()) {
                    LoadingDialogHelper.getInstance().show(H5Activity.this);
                }
                bindPlatform = "wechat";
                bindTag = "BIND_WECHAT";
                uid = "" + (map.get("openid") == null ? "" : map.get("openid"));
            }

            // The response callback uses the share_media of this completion and the bindTag set
            // just above.
            ApiClient.getInstance().bindAccount(bindPlatform, uid, name, iconUrl, gender, city, "", "", "", "", new ApiCallback<BindWX>() {
                @Override
                public void onSuccess(BindWX bindWX) {
                    LoadingDialogHelper.getInstance().dismiss();
                    if (bindWX != null) {
                        // A null response is ignored without feedback. A response whose status is
                        // false shows its message as a toast.
                        if (bindWX.isStatus()) {
                            ToastUtils2.showToast(H5Activity.this, "" + bindWX.getData());
                            if (SHARE_MEDIA.WEIXIN == share_media) {
                                // Marks WeChat as bound for the whole app, so checkBindOrShowPopup
                                // stops prompting.
                                ShuaApplication.isWechatBound = true;
                                UserPrefs.getInstance().setWebchatName(name);
                                // Resume the withdraw flow that was interrupted by the bind prompt.
                                if (BIND_TYPE_WITHDRAW.equals(bindType) && !TextUtils.isEmpty(pendingWithdrawJson)) {
                                    // Cleared first, so a later bind started by another flow will
                                    // not replay this same withdraw request.
                                    bindType = "";
                                    PopViewWithdrawEvent(pendingWithdrawJson);
                                }
                            }
                            // Tells the page that the bind finished. For example, a WeChat bind
                            // calls taskResult with BIND_WECHAT and true.
                            callJs("taskResult", null, bindTag, "true");
                        } else {
                            ToastUtils2.showToast(H5Activity.this, "" + bindWX.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    LoadingDialogHelper.getInstance().dismiss();
                    ToastUtils2.showMessage(H5Activity.this, "绑定失败,请重试");
                    // A failed request also drops the pending withdraw, so the user must start it
                    // again from the page.
                    bindType = "";
                    pendingWithdrawJson = "";
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable error) {
            LoadingDialogHelper.getInstance().dismiss();
            ToastUtils2.showToastFor(H5Activity.this, error.getMessage(), Toast.LENGTH_LONG);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            LoadingDialogHelper.getInstance().dismiss();
            ToastUtils2.showToastFor(H5Activity.this, "绑定取消了", Toast.LENGTH_LONG);
        }
    };
    public String pendingWithdrawJson = "";
    public String bindType = "";
    /**
     * Shows a toast for the share outcome. The long list of excluded platforms gets no success or
     * failure toast, and a WeChat favorite gets its own message, matched by enum name.
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA media) {
            if (media.name().equals("WEIXIN_FAVORITE")) {
                ToastUtils2.showToast(H5Activity.this, "收藏成功啦");
            } else if (!(media == SHARE_MEDIA.MORE || media == SHARE_MEDIA.SMS || media == SHARE_MEDIA.EMAIL || media == SHARE_MEDIA.FLICKR || media == SHARE_MEDIA.FOURSQUARE || media == SHARE_MEDIA.TUMBLR || media == SHARE_MEDIA.POCKET || media == SHARE_MEDIA.PINTEREST || media == SHARE_MEDIA.INSTAGRAM || media == SHARE_MEDIA.GOOGLEPLUS || media == SHARE_MEDIA.YNOTE || media == SHARE_MEDIA.EVERNOTE)) {
                ToastUtils2.showToast(H5Activity.this, "分享成功啦");
            }
        }

        @Override
        public void onError(SHARE_MEDIA media, Throwable error) {
            if (!(media == SHARE_MEDIA.MORE || media == SHARE_MEDIA.SMS || media == SHARE_MEDIA.EMAIL || media == SHARE_MEDIA.FLICKR || media == SHARE_MEDIA.FOURSQUARE || media == SHARE_MEDIA.TUMBLR || media == SHARE_MEDIA.POCKET || media == SHARE_MEDIA.PINTEREST || media == SHARE_MEDIA.INSTAGRAM || media == SHARE_MEDIA.GOOGLEPLUS || media == SHARE_MEDIA.YNOTE || media == SHARE_MEDIA.EVERNOTE)) {
                ToastUtils2.showToast(H5Activity.this, "分享失败啦");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA media) {
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };

    /**
     * Configures the WebView before any page loads. JavaScript and DOM storage are turned on, and
     * pages use a wide viewport at 100% scale with text zoom fixed at 100. Pinch zoom works
     * without on-screen controls, and mixed content is allowed in compatibility mode on Lollipop
     * and later.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setSaveFormData(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setUseWideViewPort(true);
        this.webView.setInitialScale(100);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setTextZoom(100);
        // Every @JavascriptInterface method of this class becomes callable from page script as
        // android.methodName(...). The ShareHost methods are reached through wx.
        this.webView.addJavascriptInterface(this, "android");
        this.webView.addJavascriptInterface(new ShareHost(), "wx");
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // A link whose host is neither the app's H5 base host nor the host of the first
                // page leaves the WebView and goes to openExternalLink. Returning true stops the
                // WebView from loading it.
                if (!H5Activity.this.isTrustedUrl(url)) {
                    H5Activity.this.openExternalLink(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onReceivedSslError(WebView web, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }
        });
    }

    @JavascriptInterface
    public void PopNationDayEvent(final String str) {
    }

    private void firePopNationDayCallback(String desc) {
        callJs("PopNationDayCallbackEvent", null, desc);
    }

    /**
     * Returns true only when WeChat is bound. Otherwise it shows the bind prompt tagged with the
     * given type and returns false, and the caller stops there.
     */
    private boolean checkBindOrShowPopup(String type) {
        if (ShuaApplication.isWechatBound) {
            return true;
        }
        showWithdrawBindPopup(type);
        return false;
    }

    /**
     * Dispatches a task type that arrives through the static openUrl. superDouble and
     * mystery_super start a SuperDoubleManger session with a point value from the bubble config
     * and notify the page when it completes. game, SpeechVoice and rotor start those features. Any
     * other value, null included, goes back to the caller as the taskType extra with RESULT_OK,
     * and this page closes.
     */
    private void handleWithdrawType(final String type) {
        if ("superDouble".equals(type)) {
            EventReporter.getInstance().reportEvent("withdraw_super_double_showing");
            SuperDoubleManger.Companion.getInstance().startWithGold(this, "" + BubbleConfigUtils.getConfig().getSuper_balance_cash_point(), "", 1, SuperDoubleManger.EnterState.CASH_SUPER_SUPER).setOnComplete((o, o2) -> {
                EventReporter.getInstance().reportEvent("withdraw_super_double_success");
                notifySuperDouble();
                return null;
            });
        } else if ("game".equals(type)) {
            openGame();
        } else if ("mystery_super".equals(type)) {
            EventReporter.getInstance().reportEvent("mystery_super_withdraw_showing");
            SuperDoubleManger.Companion.getInstance().startWithGold(this, "" + BubbleConfigUtils.getConfig().getMystery_super_point(), "", 1, SuperDoubleManger.EnterState.CASH_SUPER_SUPER).setOnComplete((o, o2) -> {
                EventReporter.getInstance().reportEvent("mystery_super_withdraw_success");
                callJs("routineWithdrawCallEvent", null, new String[0]);
                return null;
            });
        } else if ("SpeechVoice".equals(type)) {
            VoiceRewardManager.getInstance().checkAndShowReward(this);
        } else if ("rotor".equals(type)) {
            // Set before the turntable page opens, so onResume sends routineWithdrawCallEvent when
            // the user comes back.
            rotorPending = true;
            // Opened with startActivity rather than for a result, so the turntable page's result
            // never reaches onActivityResult.
            startActivity(new Intent(this, H5Activity.class).putExtra("money", AppConfig.h5BaseUrl + "activity_turntable").putExtra("title", "幸运大转盘"));
        } else {
            Intent backIntent = new Intent();
            backIntent.putExtra("taskType", type);
            setResult(RESULT_OK, backIntent);
            finish();
        }
    }

    /**
     * Sends a logged-out user to LoginActivity and returns true, so the caller skips the action it
     * guards.
     */
    private boolean redirectIfNotLoggedIn() {
        if (!UserPrefs.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            return true;
        }
        return false;
    }

    /**
     * Tells the page which gift popup type was shown. PopViewSuperEvent uses it when its ad loads,
     * and the static openPopup uses it too.
     */
    private void firePopViewCallback(String type) {
        callJs("PopViewCallbackEvent", null, type);
    }

    private void fireNewUserOpenTask() {
        callJs("NewUserOpenTaskEvent", null, new String[0]);
    }

    private void firePopViewSuperCallback(String desc) {
        callJs("PopViewSuperCallbackEvent", null, desc);
    }

    /**
     * Does nothing when notifications are already on. Otherwise it offers to open notification
     * settings and reports which button the user pressed.
     */
    private void showNotifyPopup() {
        if (NotificationUtils.isEnabled(this)) {
            return;
        }
        NoticePopupDialog dialog = new NoticePopupDialog(this);
        dialog.setListener(new RewardDialogListener() {
            @Override
            public void onConfirm() {
                EventReporter.getInstance().reportEvent("My_tixian_open");
                NotificationSettings.openSettings(H5Activity.this);
            }

            @Override
            public void onClose() {
                EventReporter.getInstance().reportEvent("My_tixian_off");
            }
        });
        dialog.show();
    }

    /**
     * Sends the reward ad outcome together with the taskMode stored by startRewardedAdvert, so the
     * page can match the result to the task that asked for the ad.
     */
    private void fireRewardedAdvertResult(String desc) {
        callJs("rewardedAdvertResult", null, taskMode, desc);
    }

    /**
     * Shows a bind prompt that back presses and outside taps cannot dismiss. Confirm records the
     * type in bindType and starts the WeChat bind. When that bind succeeds, authListener resumes a
     * pending withdraw only if the type was BIND_TYPE_WITHDRAW.
     */
    private void showWithdrawBindPopup(String bindType) {
        WithdrawBindPopup popup = new WithdrawBindPopup(this);
        popup.setPopupListener(new RewardDialogListener() {
            @Override
            public void onConfirm() {
                popup.dismiss();
                H5Activity.this.bindType = bindType;
                toBingWX();
            }

            @Override
            public void onClose() {
            }
        });
        new XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false).setPopupCallback(new XPopupCallback() {
            @Override
            public void beforeShow() {
            }

            @Override
            public void onShow() {
                // A patch ad is requested each time the popup shows. If loading fails, the popup
                // falls back to its default state.
                PatchAdLoader.getInstance().loadPatchAd(H5Activity.this, popup.getAdvertWidth(), new AdViewListener() {
                    @Override
                    public void onViewLoaded(View view) {
                        popup.showAdView(view);
                    }

                    @Override
                    public void onError() {
                        popup.showDefaultState();
                    }
                });
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public boolean onBackPressed() {
                return false;
            }

            @Override
            public void onCreated() {
            }
        }).asCustom(popup).show();
    }

    /**
     * Confirm hands the same JSON string back to the page through WithdrawCallbackEvent. Close
     * does nothing.
     */
    private void showWithdrawConfirmPopup(final String desc) {
        WithdrawConfirmPopup popup = new WithdrawConfirmPopup(this);
        popup.setPopupListener(new RewardDialogListener() {
            @Override
            public void onConfirm() {
                callJs("WithdrawCallbackEvent", null, desc);
            }

            @Override
            public void onClose() {
            }
        });
        new XPopup.Builder(this).dismissOnTouchOutside(false).dismissOnBackPressed(false).setPopupCallback(new XPopupCallback() {
            @Override
            public void beforeShow() {
            }

            @Override
            public void onShow() {
                // Requests the ad in the native_withdraw slot, while the bind prompt's request
                // passes no slot name.
                PatchAdLoader.getInstance().loadPatchAd(H5Activity.this, "native_withdraw", popup.getAdvertWidth(), new AdViewListener() {
                    @Override
                    public void onViewLoaded(View view) {
                        popup.showAdvert(view);
                    }

                    @Override
                    public void onError() {
                        popup.hideAdvert();
                    }
                });
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public boolean onBackPressed() {
                return false;
            }

            @Override
            public void onCreated() {
            }
        }).asCustom(popup).show();
    }

    @JavascriptInterface
    public void IncomeExplainHelpEvent() {
        // Page script calls arrive on a WebView background thread, so the UI work is posted to the
        // main thread.
        runOnUiThread(() -> {
            final IncomeExplainPopup popup = new IncomeExplainPopup(H5Activity.this);
            new XPopup.Builder(H5Activity.this).dismissOnTouchOutside(false).dismissOnBackPressed(false).setPopupCallback(new IncomeExplainCallback(H5Activity.this, H5Activity.this, popup)).asCustom(popup).show();
        });
    }

    @JavascriptInterface
    public void PopInviteCodeMessageEvent(String jsonStr) {
        runOnUiThread(() -> {
            // Null or malformed JSON parses to null, and the event is then ignored. uiType 1 shows
            // the tip popup, and any other value shows the failure popup with the server's
            // message.
            InviteJson inviteJson = ParseJsonUtils.fromJson(jsonStr + "", InviteJson.class);
            if (inviteJson == null) return;

            if (inviteJson.getUiType() == 1) {
                InviteTipPopup popup = new InviteTipPopup(H5Activity.this);
                popup.setPopupListener(new FinishCallback(H5Activity.this));
                new XPopup.Builder(H5Activity.this).dismissOnBackPressed(false).dismissOnTouchOutside(false).setPopupCallback(new InviteTipCallback(H5Activity.this, H5Activity.this, popup)).asCustom(popup).show();
            } else {
                InviteFailPopup failPopup = new InviteFailPopup(H5Activity.this, inviteJson.getMessage());
                new XPopup.Builder(H5Activity.this).dismissOnTouchOutside(false).dismissOnBackPressed(false).setPopupCallback(new InviteFailCallback(H5Activity.this, H5Activity.this, failPopup)).asCustom(failPopup).show();
            }
        });
    }

    @JavascriptInterface
    public void PopLackBalanceEvent(String str) {
        runOnUiThread(() -> {
            // Only the first call in the window gets through. For example, two calls 300 ms apart
            // show one popup.
            if (H5Activity.this.popupBusy) {
                return;
            }
            H5Activity.this.popupBusy = true;

            // Ignore repeated requests for one second.
            WebView webViewLocal = H5Activity.this.webView;
            if (webViewLocal != null) {
                webViewLocal.postDelayed(() -> H5Activity.this.popupBusy = false, 1000);
            } else {
                H5Activity.this.popupBusy = false;
            }

            // Requires a bound WeChat account. The bind prompt started here carries
            // BIND_TYPE_BALANCE, which authListener does not resume after the bind.
            if (!H5Activity.this.checkBindOrShowPopup(BIND_TYPE_BALANCE)) {
                return;
            }

            LackBalancePopup popup = new LackBalancePopup(H5Activity.this);
            popup.setPopupListener(new TaskJumpCallback(H5Activity.this));
            new XPopup.Builder(H5Activity.this).dismissOnTouchOutside(false).dismissOnBackPressed(false).setPopupCallback(new LackBalanceCallback(H5Activity.this, H5Activity.this, popup)).asCustom(popup).show();
        });
    }

    @JavascriptInterface
    public void PopViewEvent(String jsonStr) {
        runOnUiThread(() -> {
            Giftjson giftjson = ParseJsonUtils.fromJson("" + jsonStr, Giftjson.class);
            if (giftjson == null) return;
            // The numeric value and uiType are turned into strings for CommonPopup. The listener
            // is attached after show() and receives the parsed JSON.
            CommonPopup popup = new CommonPopup(H5Activity.this, giftjson.getTitle(), giftjson.getSubTitle(), giftjson.getValue() + "", giftjson.getUiType() + "");
            new XPopup.Builder(H5Activity.this).dismissOnTouchOutside(false).dismissOnBackPressed(false).setPopupCallback(new CommonPopupCallback(H5Activity.this, H5Activity.this, popup)).asCustom(popup).show();
            popup.setPopupListener(new H5GiftPopupListener(H5Activity.this, giftjson));
        });
    }

    @JavascriptInterface
    public void PopViewSuperEvent(String jsonStr) {
        runOnUiThread(() -> {
            // Reads the gift type from the JSON and reports it twice: to PopViewCallbackEvent when
            // the ad loads, and to PopViewSuperCallbackEvent when the super-double flow completes.
            String type = ParseJsonUtils.fromJson("" + jsonStr, Giftjson.class).getType();
            SuperDoubleManger manger = Objects.requireNonNull(SuperDoubleManger.Companion.getInstance()).startWithGold(H5Activity.this, "" + BubbleConfigUtils.getConfig().getSuper_normal_point(), "", 1, SuperDoubleManger.EnterState.CASH_SIGN_SUPER);
            manger.setOnAdLoaded(() -> {
                H5Activity.this.firePopViewCallback(type);
                return null;
            });
            manger.setOnComplete((o, o2) -> {
                H5Activity.this.firePopViewSuperCallback(type);
                return null;
            });
        });
    }

    @JavascriptInterface
    public void PopViewWithdrawEvent(String jsonStr) {
        runOnUiThread(() -> {
            // Shares popupBusy with PopLackBalanceEvent, so a call within one second of either
            // method is dropped.
            if (H5Activity.this.popupBusy) {
                return;
            }
            H5Activity.this.popupBusy = true;

            WebView webViewLocal = H5Activity.this.webView;
            if (webViewLocal != null) {
                webViewLocal.postDelayed(() -> H5Activity.this.popupBusy = false, 1000);
            } else {
                H5Activity.this.popupBusy = false;
            }
            // Stored before the bind check, so a successful WeChat bind in authListener can replay
            // this exact request.
            H5Activity.this.pendingWithdrawJson = jsonStr;

            if (!H5Activity.this.checkBindOrShowPopup(BIND_TYPE_WITHDRAW)) {
                return;
            }

            // curCashTaskInfo decides the path. A finished task goes straight back to the page
            // through TaskFinishedCallbackEvent. flag 1 shows the Tip4 popup, and any other flag
            // shows the Tip1 popup, whose listener gets the task type for navigation.
            WithdrawJsonTip1 withdrawJsonTip1 = ParseJsonUtils.fromJson(jsonStr + "", WithdrawJsonTip1.class);
            String taskType = withdrawJsonTip1.getCurCashTaskInfo().getTaskType();
            int flag = withdrawJsonTip1.getCurCashTaskInfo().getFlag();

            if (withdrawJsonTip1.getCurCashTaskInfo().isIs_finish()) {
                H5Activity.this.callJs("TaskFinishedCallbackEvent", null, jsonStr);
                return;
            }

            if (flag == 1) {
                WithdrawTip4Popup popup = new WithdrawTip4Popup(H5Activity.this, withdrawJsonTip1.getCurCashTaskInfo());
                popup.setPopupListener(new TaskEventCallback(H5Activity.this, jsonStr));
                new XPopup.Builder(H5Activity.this).dismissOnBackPressed(false).dismissOnTouchOutside(false).setPopupCallback(new WithdrawTip4Callback(H5Activity.this, H5Activity.this, popup)).asCustom(popup).show();
            } else {
                WithdrawTip1Popup tip1Popup = new WithdrawTip1Popup(H5Activity.this, withdrawJsonTip1.getCurCashTaskInfo());
                tip1Popup.setPopupListener(new TaskNavCallback(H5Activity.this, jsonStr, taskType));
                new XPopup.Builder(H5Activity.this).dismissOnBackPressed(false).dismissOnTouchOutside(false).setPopupCallback(new WithdrawTip1Callback(H5Activity.this, H5Activity.this, tip1Popup)).asCustom(tip1Popup).show();
            }
        });
    }

    @JavascriptInterface
    public void PromoteActiveHelpEvent() {
        runOnUiThread(() -> {
            final PromoteActivePopup popup = new PromoteActivePopup(H5Activity.this);
            new XPopup.Builder(H5Activity.this).dismissOnBackPressed(false).dismissOnTouchOutside(false).setPopupCallback(new PromoteActiveCallback(H5Activity.this, H5Activity.this, popup)).asCustom(popup).show();
        });
    }

    @JavascriptInterface
    public void UmengEvent(String type) {
        runOnUiThread(() -> EventReporter.getInstance().reportEvent(type));
    }

    @JavascriptInterface
    public void WithdrawEvent(String json) {
        runOnUiThread(() -> {
            // The bind check uses the literal type "withdraw", which differs from
            // BIND_TYPE_WITHDRAW, so authListener does not replay this request after a bind.
            if (!H5Activity.this.checkBindOrShowPopup("withdraw")) {
                return;
            }

            if (ShuaApplication.isWechatBound) {
                H5Activity.this.showWithdrawConfirmPopup(json);
            } else {
                H5Activity.this.showWithdrawBindPopup(json);
            }
        });
    }

    @JavascriptInterface
    public void WithdrawResultEvent(String jsonStr) {
        runOnUiThread(() -> {
            // On success it reports My_tixian_succeed and shows the success popup. A failure
            // message containing TIPS gets the plain fail popup with no callbacks, and any other
            // failure gets the fail popup with a confirm listener.
            WithdrawJson result = ParseJsonUtils.fromJson(jsonStr + "", WithdrawJson.class);
            if (result == null) return;

            if (result.isSuccess()) {
                EventReporter.getInstance().reportEvent("My_tixian_succeed");
                BillSuccessPopup successPopup = new BillSuccessPopup(H5Activity.this, result.isNewUser(), result.getMessage());
                successPopup.setPopupListener(new WelfareCallback(H5Activity.this));
                new XPopup.Builder(H5Activity.this).dismissOnBackPressed(false).dismissOnTouchOutside(false).setPopupCallback(new BillSuccessCallback(H5Activity.this, H5Activity.this, successPopup)).asCustom(successPopup).show();
            } else if (result.getMessage().contains("TIPS")) {
                BillFailPopup1 failPopup = new BillFailPopup1(H5Activity.this, result.getMessage());
                new XPopup.Builder(H5Activity.this).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(failPopup).show();
            } else {
                BillFailPopup failPopup = new BillFailPopup(H5Activity.this, result.getMessage());
                failPopup.setPopupListener(new WelfareConfirmCallback(H5Activity.this));
                new XPopup.Builder(H5Activity.this).dismissOnTouchOutside(false).dismissOnBackPressed(false).setPopupCallback(new BillFailCallback(H5Activity.this, H5Activity.this, failPopup)).asCustom(failPopup).show();
            }
        });
    }

    /**
     * Guards UI work in async callbacks that can arrive after the activity has started finishing
     * or has been destroyed.
     */
    public boolean isActivityAlive() {
        return !this.isDestroyed() && !this.isFinishing();
    }


    @JavascriptInterface
    public void checkUpgrade() {

    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_h5;
    }


    /**
     * The getters below return values to page script synchronously, on the bridge thread. Each one
     * returns exactly the field or call in its body.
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
    public String getAppVersion() {
        return getVersionName();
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
    public String getApiVersion() { return "6"; }

    @JavascriptInterface
    public String getChannel() {
        return ShuaApplication.channelId;
    }

    @JavascriptInterface
    public String getCity() {
        return AdUtils.getCity();
    }

    @JavascriptInterface
    public String getDeviceId_2() {
        return AdUtils.getDeviceId(this);
    }

    @JavascriptInterface
    public String getImei() {
        return AdUtils.safeString(ShuaApplication.appVersionName);
    }

    @JavascriptInterface
    public String getMonitorType() {
        return "" + AdUtils.getMonitorType();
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

    /**
     * Reads the title and the page address (the "money" extra), sets up the toolbar, picks the
     * right-hand action by title, prepares the WebView and loads the page. It ends by subscribing
     * to bind events and calling onViewsReady.
     */
    @Override
    public void initView() {
        this.webView = (WebView) findViewById(R.id.web);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.rightText = (TextView) findViewById(R.id.tv_right);
        this.adContainer = (FrameLayout) findViewById(R.id.fl_ad_container);

        intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("money");

        this.titleView.setText(title);
        this.toolbar.setTitle("");

        // Sets the right-hand label by title: the wallet page shows account flow, account flow or
        // detail pages show review progress, and invite friends shows the activity rules. Click
        // handlers for the same titles are attached further down.
        if ("我的钱包".equals(title)) {
            this.rightText.setText("账户流水");
        } else if ("账户流水".equals(title) || "账户明细".equals(title)) {
            this.rightText.setText("审核进度");
        } else if ("邀请好友".equals(title)) {
            this.rightText.setText("活动规则");
        } else if (url.contains("activity_national_day")) {
            this.rightText.setText("活动规则");
        }

        if (this.intent.hasExtra("is_guide")) {
            this.isGuide = this.intent.getBooleanExtra("is_guide", false);
        }

        setSupportActionBar(this.toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initWebView();
        // The H5 cache is cleared when the stored H5 version differs from the app's. The new
        // version is saved only after loadUrl, so later opens at the same version reuse the cache.
        if (UserPrefs.getInstance().getH5Version() != ShuaApplication.h5Version) {
            this.webView.clearCache(true);
        }
        // Set before loadUrl, so the first request already carries showHeader=0.
        setCookies(AppConfig.h5BaseUrl, "showHeader=0");

        loadUrl();
        UserPrefs.getInstance().setH5Version(ShuaApplication.h5Version);

        // When a successful bind is broadcast on the app's own event bus, the page refreshes
        // through its updatePage function.
        this.bindSubscription = app.ui.callbacks.EventBus.getInstance().observeType(BindWX.class).subscribe(bindWX -> {
            if (bindWX.isStatus()) {
                this.webView.evaluateJavascript("javascript:updatePage()", null);
            }
        });

        if ("我的钱包".equals(title)) {
            this.rightText.setOnClickListener(view -> startActivity(new Intent(H5Activity.this, H5Activity.class).putExtra("money", AppConfig.h5BaseUrl + "wallet").putExtra("title", "账户流水")));
        } else if ("账户流水".equals(title) || "账户明细".equals(title)) {
            this.rightText.setOnClickListener(view -> startActivity(new Intent(H5Activity.this, H5Activity.class).putExtra("money", AppConfig.h5BaseUrl + "schedule").putExtra("title", "审核进度")));
        } else if ("邀请好友".equals(title)) {
            this.rightText.setOnClickListener(view -> showActivityRulesPopup());
        } else {
            this.rightText.setVisibility(View.GONE);
        }
        onViewsReady();
    }

    @JavascriptInterface
    public boolean isCalendarReminded() {
        return CalendarReminder.getInstance().isReminded();
    }

    @JavascriptInterface
    public boolean isMoguEnable() {
        return MokuLauncher.getInstance().isSessionReady();
    }

    @JavascriptInterface
    public boolean isNotifyEnabled() {
        return NotificationUtils.isEnabled(this);
    }

    @JavascriptInterface
    public boolean isSpeechEnable() {
        return VoiceRewardManager.getInstance().canShowAd();
    }

    @JavascriptInterface
    public boolean isSuper() {
        return BubbleConfigUtils.isSuper();
    }

    @JavascriptInterface
    public void jumpAdDetail(final String str) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                H5Activity.this.redirectIfNotLoggedIn();
            }
        });
    }

    /**
     * Empty or unparsable JSON is ignored. Otherwise this page closes and the JumpJson is posted
     * on the default EventBus for whichever screen handles it.
     */
    @JavascriptInterface
    public void jumpEvent(final String jsonStr) {
        runOnUiThread(() -> {
            if (TextUtils.isEmpty(jsonStr)) return;

            JumpJson jsonBean = ParseJsonUtils.fromJson(jsonStr + "", JumpJson.class);
            if (jsonBean == null) return;

            finish();
            EventBus.getDefault().post(jsonBean);
        });
    }

    @JavascriptInterface
    public void jumpToTask() {
        runOnUiThread(() -> {
            // CLEAR_TOP brings an existing MainActivity forward and drops the screens above it.
            // The action extra carries the destination, task here.
            Intent intent = new Intent(H5Activity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("action", "task");
            startActivity(intent);
        });
    }

    /**
     * Does nothing when there is no WebView or no address. Each load is also passed to
     * AdStatsTracker.
     */
    public void loadUrl() {
        if (this.webView != null && !TextUtils.isEmpty(this.url)) {
            this.webView.loadUrl(this.url);
            AdStatsTracker.getInstance().trackUrl(this.url);
        }
    }

    /**
     * Runs on the bridge thread. An address that fails isTrustedUrl opens externally. Any other
     * address opens in a child H5Activity with request code 4, so a child that closes with
     * RESULT_OK closes this page too.
     */
    @JavascriptInterface
    public void loadWebEvent(String webUrl, String title) {
        if (!isTrustedUrl(webUrl)) {
            openExternalLink(webUrl);
            return;
        }
        startActivityForResult(new Intent(H5Activity.this, H5Activity.class).putExtra("money", webUrl).putExtra("title", title), 4);
    }

    /**
     * A link matches when its host equals, ignoring case, the host of AppConfig.h5BaseUrl or the
     * host of the page this activity opened. Empty links and links without a host return false, so
     * the WebView client and loadWebEvent send them to openExternalLink.
     */
    private boolean isTrustedUrl(String link) {
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        String host = Uri.parse(link).getHost();
        if (host == null) {
            return false;
        }
        return host.equalsIgnoreCase(Uri.parse(AppConfig.h5BaseUrl).getHost())
                || (this.url != null && host.equalsIgnoreCase(Uri.parse(this.url).getHost()));
    }

    @JavascriptInterface
    public void login() {
        startActivity(new Intent(H5Activity.this, LoginActivity.class));
    }

    @JavascriptInterface
    public void logout() {
        UserPrefs.getInstance().logoutAndGoToLoginFromActivity(this);
        finish();
    }

    /**
     * Rules popup that requests a patch ad when it shows and hides the ad container if loading
     * fails.
     */
    public void showActivityRulesPopup() {
        final ActivityRulesPopup activityRulesPopup = new ActivityRulesPopup(this);
        new XPopup.Builder(this).dismissOnTouchOutside(false).dismissOnBackPressed(false).setPopupCallback(new XPopupCallback() {
            @Override
            public void beforeShow() {
            }

            @Override
            public void onShow() {
                PatchAdLoader.getInstance().loadPatchAd(H5Activity.this, activityRulesPopup.getAdvertWidth(), new AdViewListener() {
                    @Override
                    public void onViewLoaded(View view) {
                        activityRulesPopup.showAdView(view);
                    }

                    @Override
                    public void onError() {
                        activityRulesPopup.hideAdContainer();
                    }
                });
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public boolean onBackPressed() {
                return false;
            }

            @Override
            public void onCreated() {
            }
        }).asCustom(activityRulesPopup).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share SDK receives the results of its auth and share screens, which in
        // turn drive authListener and shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ROUTINE_WITHDRAW) {
            if (resultCode == RESULT_OK) {
                callJs("routineWithdrawCallEvent", null, new String[0]);
            }
        } else if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == REQUEST_BIND_CARD && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void handleBackPressed() {
        // A caller that passed Refresh true gets RESULT_OK on back, whatever happened in the page.
        if (intent.getBooleanExtra("Refresh", false)) {
            setResult(RESULT_OK);
        }
        super.handleBackPressed();
    }

    @Override
    public void onDestroy() {
        // Tears down what initView and the bind flow created: the WebView, the BindWX
        // subscription, any loading dialog still showing, and the share SDK's hold on this
        // activity.
        if (this.webView != null) {
            this.webView.destroy();
        }
        if (this.bindSubscription != null && !this.bindSubscription.isDisposed()) {
            this.bindSubscription.dispose();
        }
        LoadingDialogHelper.getInstance().dismiss();
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    /**
     * Runs on the main thread. Coral success becomes taskResult with CORAL_SUCCESS and true, and
     * routine withdraw becomes routineWithdrawCallEvent. Each key is checked on its own.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleBEvent(EventMessage messageEvent) {
        if (messageEvent.matches(RefreshHelper.SuperEventKeys.coralSuccessKey())) {
            callJs("taskResult", null, "CORAL_SUCCESS", "true");
        }
        if (messageEvent.matches(RefreshHelper.SuperEventKeys.routineWithdrawKey())) {
            callJs("routineWithdrawCallEvent", null, new String[0]);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back return false without calling super. Back first walks the WebView
        // history and leaves the page only when there is nothing to go back to.
        if (keyCode != android.view.KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each pending flag is reported once and then cleared. Notification status is read fresh,
        // so the page learns whether the user actually turned it on in settings.
        if (this.notifyPending) {
            callJs("taskResult", null, "OPEN_NOTIFICATION", NotificationUtils.isEnabled(this) + "");
            this.notifyPending = false;
        }
        if (this.gamePending) {
            callJs("routineWithdrawCallEvent", null, new String[0]);
            this.gamePending = false;
        }
        if (speechPending) {
            callJs("routineWithdrawCallEvent", null, new String[0]);
            speechPending = false;
        }
        if (rotorPending) {
            callJs("routineWithdrawCallEvent", null, new String[0]);
            rotorPending = false;
        }
        // Any state other than -1 rechecks the super-double install state, and -1 releases the
        // manager.
        if (ActiveConfig.state != -1) {
            SuperDoubleManger.Companion.getInstance().checkInstallState();
        } else {
            SuperDoubleManger.Companion.getInstance().release();
        }


    }

    @JavascriptInterface
    public void openArticle() {
        runOnUiThread(() -> {
            // Logged-out users go to login, and everyone else gets ArticleH5Activity.
            if (!redirectIfNotLoggedIn()) {
                startActivity(new Intent(this, ArticleH5Activity.class));
            }
        });
    }

    @JavascriptInterface
    public void openExternalLink(String url) {
        // Posts to the UI thread, so both the WebView client and page script can call it.
        runOnUiThread(() -> WebUtils.openExternalLink(H5Activity.this, url));
    }

    @JavascriptInterface
    public void openGame() {
        runOnUiThread(() -> {
            if (!redirectIfNotLoggedIn()) {
                // Set before the game opens, so onResume notifies the page when the user returns.
                gamePending = true;
                AdStatsTracker.getInstance().openGame();
            }
        });
    }

    @JavascriptInterface
    public void openHome() {
        runOnUiThread(() -> {
            Intent intent = new Intent(H5Activity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("action", "home");
            startActivity(intent);
        });
    }

    @JavascriptInterface
    public void openMoku() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (!H5Activity.this.redirectIfNotLoggedIn()) {
                    MokuLauncher.getInstance().requestPermissionsAndLaunch(H5Activity.this, H5Activity.this.context);
                }

            }
        });
    }

    @JavascriptInterface
    public void openSpeechVoice() {
        runOnUiThread(() -> {
            if (!redirectIfNotLoggedIn()) {
                // Set before the voice reward starts, so onResume sends routineWithdrawCallEvent
                // on return.
                speechPending = true;
                VoiceRewardManager.getInstance().checkAndShowReward(this);
            }
        });
    }

    @JavascriptInterface
    public void openTask() {
        runOnUiThread(() -> {
            RulesPopup popup = new RulesPopup(H5Activity.this);
            popup.setPopupListener(new H5TaskListener(H5Activity.this));
            new XPopup.Builder(H5Activity.this).dismissOnTouchOutside(false).dismissOnBackPressed(false).setPopupCallback(new RulesPopupCallback(H5Activity.this, H5Activity.this, popup)).asCustom(popup).show();
        });
    }

    @JavascriptInterface
    public void openWeChat() {
        // The install check goes through the share SDK. If WeChat is present, its launcher screen
        // starts by explicit component in a new task.
        if (UMShareAPI.get(this).isInstall(H5Activity.this, SHARE_MEDIA.WEIXIN)) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setComponent(cmp);
            startActivity(intent);
        } else {
            ToastUtils2.showToast(H5Activity.this, "您没有安装微信，请先安装");
        }
    }

    @JavascriptInterface
    public void openWelfare() {
        runOnUiThread(() -> {
            Intent intent = new Intent(H5Activity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("action", "hot");
            startActivity(intent);
        });
    }

    public void notifySuperDouble() {
        if (this.webView != null) {
            // Page callback after a super-double session completes. It is skipped when there is no
            // WebView.
            callJs("superDoubleCallEvent", null, new String[0]);
        }
    }

    @JavascriptInterface
    public void redirectEvent(String url, String title) {
        // Appends the page path to AppConfig.h5BaseUrl and opens it as a nested page with request
        // code 4.
        startActivityForResult(new Intent(H5Activity.this, H5Activity.class).putExtra("money", AppConfig.h5BaseUrl + url).putExtra("title", title), 4);
    }

    @JavascriptInterface
    public void refreshBalance() {
        runOnUiThread(() -> {
            // Posts a balance JumpJson on the default EventBus so another screen can refresh. This
            // page stays open.
            EventBus.getDefault().post(new JumpJson("balance"));
        });
    }

    @JavascriptInterface
    public void reportAdvertAction(int type, final String eventId, String str2) {
        runOnUiThread(() -> EventReporter.getInstance().reportEvent(eventId));
    }

    @JavascriptInterface
    public void rewardedAdvert(String taskMode) {
        startRewardedAdvert(taskMode, "");
    }

    @JavascriptInterface
    public void rewardedAdvertEvent(String taskMode, String extra) {
        startRewardedAdvert(taskMode, extra);
    }

    /**
     * Throttle for reward ad requests. It stays set for 1.5 s after a request starts, so a double
     * tap starts only one ad.
     */
    public boolean rewardBusy = false;

    /**
     * Both bridge entry points land here, and rewardedAdvert passes an empty extra. After the
     * throttle and the login check, taskMode is stored for fireRewardedAdvertResult and the ad
     * controller is asked for an ad, with H5ActivityVideoAdCallback reporting back.
     */
    private void startRewardedAdvert(final String taskMode, final String extra) {
        runOnUiThread(() -> {
            if (H5Activity.this.rewardBusy) {
                return;
            }
            H5Activity.this.rewardBusy = true;

            WebView webViewLocal = H5Activity.this.webView;
            if (webViewLocal != null) {
                webViewLocal.postDelayed(() -> H5Activity.this.rewardBusy = false, 1500);
            } else {
                H5Activity.this.rewardBusy = false;
            }

            // The throttle flag is already set even when the user is sent to login, so a retry
            // within 1.5 s is still dropped.
            if (!H5Activity.this.redirectIfNotLoggedIn()) {
                H5Activity.this.taskMode = taskMode;
                RewardAdController.getInstance().requestRewardWithPermission(H5Activity.this, H5Activity.this.taskMode, extra, new H5ActivityVideoAdCallback(H5Activity.this));
            }
        });
    }

    @JavascriptInterface
    public void setCalendarReminded() {
        CalendarReminder.getInstance().setReminded(true);
    }

    @JavascriptInterface
    public void startCalendarRemind() {
        CalendarReminder.getInstance().startRemind(this);
    }

    @JavascriptInterface
    public void toBindCard() {
        // Opens the bind-card page for a result. REQUEST_BIND_CARD with RESULT_OK then closes this
        // page in onActivityResult.
        startActivityForResult(new Intent(this, H5Activity.class).putExtra("money", AppConfig.h5BaseUrl + "bindCard").putExtra("title", "个人信息验证"), REQUEST_BIND_CARD);
    }

    /**
     * Asks the share SDK for WeChat user info with auth forced, so authListener.onComplete
     * receives the openid and profile used for the bind. If WeChat is not installed, only a toast
     * shows and no bind starts, and any bindType already recorded stays set.
     */
    @JavascriptInterface
    public void toBingWX() {
        runOnUiThread(() -> {
            UMShareConfig config = new UMShareConfig();
            config.isNeedAuthOnGetUserInfo(true);
            UMShareAPI.get(H5Activity.this).setShareConfig(config);
            if (UMShareAPI.get(H5Activity.this).isInstall(H5Activity.this, SHARE_MEDIA.WEIXIN)) {
                UMShareAPI.get(H5Activity.this).getPlatformInfo(H5Activity.this, SHARE_MEDIA.WEIXIN, authListener);
            } else {
                ToastUtils2.showToast(H5Activity.this, "您的设备未安装微信客户端");
            }
        });
    }

    @JavascriptInterface
    public void toFinish() {
        // The EventBus post is wrapped so that a failure there cannot stop the page from finishing
        // with RESULT_OK, which the parent sees in onActivityResult.
        try {
            EventBus.getDefault().post(new JumpJson("balance"));
        } catch (Exception e) {
        }
        setResult(RESULT_OK);
        finish();
    }

    @JavascriptInterface
    public void toNotify() {
        runOnUiThread(() -> {
            // Flagged before settings open, so onResume reports OPEN_NOTIFICATION with the state
            // found on return.
            notifyPending = true;
            NotificationSettings.openSettings(this);
        });
    }

    @JavascriptInterface
    public void toWithdraw() {
        // Same destination as openWelfare, but started directly on the bridge thread.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("action", "hot");
        startActivity(intent);
    }

    /**
     * Enables cookies, stores one for the URL and persists it. APIs above Lollipop use flush, and
     * older ones sync through the CookieSyncManager created first.
     */
    private void setCookies(String cookieUrl, String cookie) {
        CookieManager cookieManager = CookieManager.getInstance();
        CookieSyncManager syncManager = CookieSyncManager.createInstance(this);
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(cookieUrl, cookie);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            syncManager.sync();
        }
    }

    /**
     * Success popup whose confirm returns taskType "task" to the caller and closes this page. Its
     * ad loads against the given activity in the native_withdraw slot.
     */
    private void showBillSuccessNewPopup(Activity activity) {
        BillSuccessNewPopup popup = new BillSuccessNewPopup(this);
        popup.setPopupListener(new RewardDialogListener() {
            @Override
            public void onConfirm() {
                Intent backIntent = new Intent();
                backIntent.putExtra("taskType", "task");
                H5Activity.this.setResult(RESULT_OK, backIntent);
                H5Activity.this.finish();
            }

            @Override
            public void onClose() {
            }
        });
        new XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false).setPopupCallback(new XPopupCallback() {
            @Override
            public void beforeShow() {
            }

            @Override
            public void onShow() {
                PatchAdLoader.getInstance().loadPatchAd(activity, "native_withdraw", popup.getAdvertWidth(), new AdViewListener() {
                    @Override
                    public void onViewLoaded(View view) {
                        popup.showAdView(view);
                    }

                    @Override
                    public void onError() {
                        popup.hideAdContainer();
                    }
                });
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public boolean onBackPressed() {
                return false;
            }

            @Override
            public void onCreated() {
            }
        }).asCustom(popup).show();
    }

    /**
     * Builds a javascript: URL from the function name and the arguments joined by ArrayJoiner,
     * then evaluates it. With null or no arguments it produces an empty call; for example,
     * callJs("superDoubleCallEvent", null) runs javascript:superDoubleCallEvent().
     */
    private void callJs(String method, ValueCallback<String> callback, String... args) {
        StringBuilder scriptBuilder = new StringBuilder();
        scriptBuilder.append("javascript:" + method);
        if (args == null || args.length == 0) {
            scriptBuilder.append("()");
        } else {
            scriptBuilder.append("(").append(ArrayJoiner.join(args)).append(")");
        }
        runScript(scriptBuilder.toString(), callback);
    }

    /**
     * Static entry points that let the callback classes reach this activity's private helpers.
     */
    public static void dispatchJsEvent(H5Activity activity, String method, ValueCallback<String> callback, String[] args) {
        activity.callJs(method, callback, args);
    }

    public static void notifyRewardResult(H5Activity activity, String result) {
        activity.fireRewardedAdvertResult(result);
    }

    public static void openPopup(H5Activity activity, String popType) {
        activity.firePopViewCallback(popType);
    }

    public static void openUrl(H5Activity activity, String type) {
        activity.handleWithdrawType(type);
    }

    /**
     * Skips the script when there is no WebView.
     */
    private void runScript(String script, ValueCallback<String> callback) {
        if (this.webView != null) {
            this.webView.evaluateJavascript(script, null);
        }
    }

    /**
     * Share text defaults to the two string resources and is replaced by a non-empty title or des
     * from the JSON. Unparsable JSON keeps the defaults. The link itself comes from the getDomain
     * response.
     */
    public void shareTo(final SHARE_MEDIA target, String shareJson) {
        String desc = getString(R.string.shareTitle);
        String shareText = getString(R.string.smallTitle);
        try {
            ShareBean bean = ParseJsonUtils.fromJson("" + shareJson, ShareBean.class);
            if (bean != null) {
                if (!TextUtils.isEmpty(bean.getTitle())) {
                    desc = bean.getTitle();
                }
                if (!TextUtils.isEmpty(bean.getDes())) {
                    shareText = bean.getDes();
                }
            }
        } catch (Exception e) {
        }

        final String shareTitle = desc;
        final String finalShareText = shareText;

        ApiClient.getInstance().getDomain(new ApiCallback<BaseData>() {
            @Override
            public void onSuccess(BaseData baseData) {
                UMWeb web;
                // A non-200 code or null data falls back to AppConfig.gatewayUrlBackup. For
                // example, code 500 shares the backup address.
                if (baseData.getCode() != 200 || baseData.getData() == null) {
                    web = new UMWeb(AppConfig.gatewayUrlBackup);
                } else {
                    // Builds the share page address from the returned domain, the agent code and
                    // the user name. Uri.encode keeps names with spaces or non-ASCII characters
                    // from breaking the query string.
                    web = new UMWeb(baseData.getData() + "/#/shareqq?code=" + UserPrefs.getInstance().getAgentCode() + "&nickname=" + Uri.encode(UserPrefs.getInstance().getUserName()));
                }
                web.setTitle(shareTitle);
                web.setThumb(new UMImage(H5Activity.this, R.mipmap.share_icon));
                web.setDescription(finalShareText);
                new ShareAction(H5Activity.this).setPlatform(target).withMedia(web).setCallback(H5Activity.this.shareListener).share();
            }

            @Override
            public void onFailure(int code, String msg) {
                // A network failure shares the backup address with the same title, thumbnail and
                // description.
                UMWeb web = new UMWeb(AppConfig.gatewayUrlBackup);
                web.setTitle(shareTitle);
                web.setThumb(new UMImage(H5Activity.this, R.mipmap.share_icon));
                web.setDescription(finalShareText);
                new ShareAction(H5Activity.this).setPlatform(target).withMedia(web).setCallback(H5Activity.this.shareListener).share();
            }
        });
    }

    private void onViewsReady() {
    }

    /**
     * Bridge object that page script sees as wx. Its methods post UI work to the main thread and
     * hand off to shareTo or to the WeChat bind flow.
     */
    public class ShareHost {
        public final H5Activity activity = H5Activity.this;

        @JavascriptInterface
        public void shareToQQ(final String json) {
            H5Activity.this.runOnUiThread(() -> {
                // QQ and QZone shares need WRITE_EXTERNAL_STORAGE. Without it, the permission is
                // requested, and the callback receives this object and the JSON.
                if (PermissionsUtil.hasPermission(H5Activity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                    H5Activity.this.shareTo(SHARE_MEDIA.QQ, json);
                } else {
                    PermissionsUtil.requestPermission(H5Activity.this, new QqShareCallback(ShareHost.this, json), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
                }
            });
        }

        @JavascriptInterface
        public void shareToQZONE(final String json) {
            H5Activity.this.runOnUiThread(() -> {
                if (PermissionsUtil.hasPermission(H5Activity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                    H5Activity.this.shareTo(SHARE_MEDIA.QZONE, json);
                } else {
                    PermissionsUtil.requestPermission(H5Activity.this, new QzoneShareCallback(ShareHost.this, json), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
                }
            });
        }

        @JavascriptInterface
        public void shareToSINA(final String json) {
            H5Activity.this.runOnUiThread(() -> H5Activity.this.shareTo(SHARE_MEDIA.SINA, json));
        }

        @JavascriptInterface
        public void shareToScan(String json) {
            AppLogger.log(json);
            // Logs the JSON and opens the face-to-face invite page in MineH5Activity.
            H5Activity.this.startActivity(new Intent(H5Activity.this, MineH5Activity.class).putExtra("money", AppConfig.h5BaseUrl + "facetoface").putExtra("title", "面对面邀请"));
        }

        @JavascriptInterface
        public void shareToWEIXIN_CIRCLE(final String json) {
            H5Activity.this.runOnUiThread(() -> H5Activity.this.shareTo(SHARE_MEDIA.WEIXIN_CIRCLE, json));
        }

        @JavascriptInterface
        public void shareToWx(String json) {
            H5Activity.this.shareTo(SHARE_MEDIA.WEIXIN, json);
        }

        /**
         * Same bind flow as the activity's toBingWX, reachable through the wx object.
         */
        @JavascriptInterface
        public void toBingWX() {
            H5Activity.this.runOnUiThread(() -> {
                UMShareConfig config = new UMShareConfig();
                config.isNeedAuthOnGetUserInfo(true);
                UMShareAPI.get(H5Activity.this).setShareConfig(config);
                if (UMShareAPI.get(H5Activity.this).isInstall(H5Activity.this, SHARE_MEDIA.WEIXIN)) {
                    UMShareAPI.get(H5Activity.this).getPlatformInfo(H5Activity.this, SHARE_MEDIA.WEIXIN, authListener);
                } else {
                    ToastUtils2.showToast(H5Activity.this, "您的设备未安装微信客户端");
                }
            });
        }

        private void copyText(Context context, String text) {
            ((ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }
}
