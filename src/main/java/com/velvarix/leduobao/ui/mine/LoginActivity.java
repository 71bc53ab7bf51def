/*
 * Runs the sign-in screen. It wires the back, agreement, policy and phone-login taps, and starts
 * third-party sign-in through the social SDK, either from the WeChat, Weibo and QQ buttons or from
 * string keys posted on the app EventBus. Each route sets a fresh share config and calls
 * getPlatformInfo with the shared authListener. That listener maps the returned profile and the
 * platform into loginType and posts them to ApiClient.loginByThirdParty. The server reply either
 * sends the user to BindPhoneActivity or stores the session in UserPrefs and closes the screen,
 * while onActivityResult and onDestroy keep the SDK and the bus subscription in step with the
 * activity lifecycle.
 */
package com.velvarix.leduobao.ui.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velvarix.leduobao.MainActivity;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.base.BasicActivity;
import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.LoginBean;
import com.velvarix.leduobao.bean.OtherLoginBean;
import com.velvarix.leduobao.databinding.ActivityLoginBinding;
import com.velvarix.leduobao.ui.gift.H5Activity;
import com.velvarix.leduobao.viewmodel.LoginViewModel;

import ad.reward.AdFrequencyLimiter;
import app.analytics.event.EventReporter;
import app.dialog.LoadingDialogHelper;
import app.config.ApiClient;
import app.config.AppConfig;
import app.config.BaseResponseHandler;
import app.config.UserPrefs;
import app.ui.callbacks.EventBus;
import app.util.AppHelper;
import app.util.ToastUtils2;
import shared.ui.kit.statusbar.util.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class LoginActivity extends BasicActivity<ActivityLoginBinding, LoginViewModel> {
    /**
     * Set by authListener.onComplete from the platform to "qq", "weibo" or "wechat"; it stays null
     * if some other platform completes, and it is read again inside the server callback and passed
     * on to BindPhoneActivity.
     */
    public String loginType;
    /**
     * Profile name from the auth result, kept in a field so the server callback can later save it
     * as the user name or hand it to the bind-phone screen; a missing name becomes an empty
     * string.
     */
    public String nickname;
    /**
     * Avatar URL from the auth result, kept for the bind-phone screen; a missing value becomes an
     * empty string.
     */
    public String iconUrl;
    /**
     * Subscription to String events on EventBus made in initData; disposed in onDestroy so later
     * events no longer reach this activity.
     */
    public Disposable loginSubscription;


    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public int getVariableId() {
        return 1;
    }

    @Override
    public void setupViews() {
        StatusBarUtils.setLightMode(this, true, false);

        // The back tap records Login_return before closing the screen.
        binding.imgBack.setOnClickListener(v -> {
            trackEvent("Login_return");
            finish();
        });

        binding.textViewProtocol.setOnClickListener(v -> openUserAgreement());

        binding.textViewPolicy.setOnClickListener(v -> openPrivacyPolicy());

        binding.imgLoginPhone.setOnClickListener(v -> openPhoneLogin());

        // The WeChat button label depends on AdFrequencyLimiter.isLimited(), choosing between two
        // fixed texts.
        String wechatHint = AdFrequencyLimiter.isLimited() ? "\u5fae\u4fe1\u767b\u5f55" : "\u5fae\u4fe1\u767b\u5f55\u988688\u5143";
        binding.textViewWeChat.setText(wechatHint);

        // Each setup method attaches a click listener that checks the agreement box before
        // starting that platform's sign-in.
        setupWechatLogin();
        setupWeiboLogin();
        setupQqLogin();

        // The policy reminder hides while the agreement box is checked and shows again when it is
        // cleared; INVISIBLE keeps its space, so the layout does not shift.
        binding.userRoleAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    binding.textViewToaPolicy.setVisibility(View.INVISIBLE);
                } else {
                    binding.textViewToaPolicy.setVisibility(View.VISIBLE);
                }
            }
        });

        // Show the alternative login options when WeChat login is unavailable
        boolean wxLoginHidden = AdFrequencyLimiter.isLimited() || TextUtils.isEmpty("YOUR_WECHAT_APP_ID");
        // This code only makes the quick-login layout visible, so when the condition is false its
        // state comes from the layout file.
        if (wxLoginHidden) {
            binding.layoutQuickLogin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reports whether the activity is still alive, meaning neither destroyed nor finishing.
     * onComplete checks it before showing a dialog, because showing one on a window that is going
     * away can throw.
     */
    public boolean initBinding() {
        return !(LoginActivity.this.isDestroyed() || LoginActivity.this.isFinishing());
    }

    @Override
    public void initData() {
        super.initData();

        // An action extra of "logout" opens MainActivity and finishes this screen; any other
        // value, or none, leaves the screen open.
        String action = getIntent().getStringExtra("action");

        if ("logout".equals(action)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }

        // Listens for String keys on the app-wide bus. The keys weixin_login, weibo_login and
        // qq_login repeat the steps of the matching buttons but skip the agreement-box check, and
        // any other key is ignored.
        loginSubscription = EventBus.getInstance().observeType(String.class).subscribe(key -> {
            if (key != null) {
                switch (key) {
                    case "weixin_login":
                        trackEvent("Login_wechat");
                        //微信登录的配置
                        UMShareConfig wxConfig = new UMShareConfig();
                        // Asks the SDK to authorize on every user-info request before fetching the
                        // profile.
                        wxConfig.isNeedAuthOnGetUserInfo(true);
                        UMShareAPI.get(LoginActivity.this).setShareConfig(wxConfig);
                        //微信登录
                        if (UMShareAPI.get(LoginActivity.this).isInstall(LoginActivity.this, SHARE_MEDIA.WEIXIN)) {
                            // No loading dialog is shown here for WeChat; authListener.onComplete
                            // shows it once the profile arrives.
                            UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                        } else {
                            Toast.makeText(LoginActivity.this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "weibo_login":
                        trackEvent("Login_blog");
                        //微博登录的配置
                        UMShareConfig weiboConfig = new UMShareConfig();
                        weiboConfig.isNeedAuthOnGetUserInfo(true);
                        UMShareAPI.get(LoginActivity.this).setShareConfig(weiboConfig);
                        //微博登录
                        if (UMShareAPI.get(LoginActivity.this).isInstall(LoginActivity.this, SHARE_MEDIA.SINA)) {
                            UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.SINA, authListener);
                            // For Weibo the dialog shows right after the request starts; onError,
                            // onCancel and the server callbacks dismiss it.
                            LoadingDialogHelper.getInstance().show(LoginActivity.this);
                        } else {
                            Toast.makeText(LoginActivity.this, "您的设备未安装微博客户端", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "qq_login":
                        trackEvent("Login_qq");
                        //QQ登录的配置
                        UMShareConfig qqConfig = new UMShareConfig();
                        qqConfig.isNeedAuthOnGetUserInfo(true);
                        UMShareAPI.get(LoginActivity.this).setShareConfig(qqConfig);
                        //QQ登录
                        if (UMShareAPI.get(LoginActivity.this).isInstall(LoginActivity.this, SHARE_MEDIA.QQ)) {
                            UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, authListener);
                            LoadingDialogHelper.getInstance().show(LoginActivity.this);
                        } else {
                            Toast.makeText(LoginActivity.this, "您的设备未安装QQ客户端", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Shared by every sign-in route. The SDK calls onComplete with the profile map, or calls
     * onError or onCancel, and both of those dismiss any loading dialog and show a toast.
     */
    public UMAuthListener authListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Each profile value falls back to an empty string when missing, so these fields are
            // not sent as null; for example, a map without "city" sends address as "".
            String openid = data.get("uid");
            if (openid == null) openid = "";

            nickname = data.get("name");
            if (nickname == null) nickname = "";

            iconUrl = data.get("iconurl");
            if (iconUrl == null) iconUrl = "";

            String sex = data.get("gender");
            if (sex == null) sex = "";

            String address = data.get("city");
            if (address == null) address = "";

            // The platform picks loginType. WeChat also replaces openid with the map's "openid"
            // key, falling back to "", and shows the loading dialog only if the activity is still
            // alive.
            if (SHARE_MEDIA.QQ == platform) {
                loginType = "qq";
            } else if (SHARE_MEDIA.SINA == platform) {
                loginType = "weibo";
            } else if (SHARE_MEDIA.WEIXIN == platform) {
                if (initBinding()) {
                    LoadingDialogHelper.getInstance().show(LoginActivity.this);
                }
                loginType = "wechat";
                openid = data.get("openid");
                if (openid == null) openid = "";
            }

            // These four values go to the server as empty strings; the profile reaches it through
            // the earlier arguments.
            String unionid = "";
            String token = "";
            String refreshToken = "";
            String nickName = "";
            ApiClient.getInstance().loginByThirdParty(loginType, openid, nickname, iconUrl, sex, address, unionid, token,
                    refreshToken, nickName, new BaseResponseHandler<BaseData<OtherLoginBean>>() {
                        @Override
                        public void onRequestError(int code, String msg) {
                            // On a failed request the dialog is dismissed and the server message
                            // is shown, or a default retry text when msg is empty.
                            LoadingDialogHelper.getInstance().dismiss();
                            ToastUtils2.showMessage(LoginActivity.this, TextUtils.isEmpty(msg) ? "登录失败,请重试" : msg);

                        }

                        @Override
                        public void handleResult(BaseData<OtherLoginBean> result) {
                            // Dismisses before delegating to the base handler, so the dialog
                            // closes whatever the base class then does with the result.
                            LoadingDialogHelper.getInstance().dismiss();
                            super.handleResult(result);
                        }

                        @Override
                        public void onDataReceived(BaseData<OtherLoginBean> data) {
                            LoadingDialogHelper.getInstance().dismiss();
                            // A reply with data either needs a phone binding or completes the
                            // login. Without data, the server message is shown if there is one,
                            // and a default retry text otherwise.
                            if (data != null && data.getData() != null) {
                                OtherLoginBean otherLoginBean = data.getData();
                                // An open id without a token: the account must bind a phone first.
                                if (!TextUtils.isEmpty(otherLoginBean.getOpen_id()) && TextUtils.isEmpty(otherLoginBean.getAccess_token())) {
                                    // Passes the fields kept from onComplete and the server's open
                                    // id; the return leaves this screen open behind
                                    // BindPhoneActivity.
                                    openBindPhone(loginType, nickname, iconUrl, otherLoginBean.getOpen_id());
                                    return;
                                }
                                // Builds the payload that UserPrefs.login receives, copying the
                                // new-user flag and copying the alert only when the server sent
                                // one.
                                LoginBean.DataBean loginData = new LoginBean.DataBean();
                                loginData.setIs_new_user(otherLoginBean.isIs_new_user());
                                if (otherLoginBean.getAlert() != null) {
                                    loginData.setAlert(otherLoginBean.getAlert());
                                }
                                // String concatenation turns the login user id into text for
                                // storage.
                                UserPrefs.getInstance().setUserId(data.getData().getLogin_user_id() + "");
                                UserPrefs.getInstance().setUserName(nickname);
                                UserPrefs.getInstance().setNewUser(otherLoginBean.isIs_new_user());
                                // Stores the session with the token type, access token, payload,
                                // loginType and user id; the screen then closes.
                                UserPrefs.getInstance().login(LoginActivity.this, data.getData().getToken_type(), data.getData().getAccess_token(),
                                        loginData, loginType, data.getData().getLogin_user_id());
                                finish();
                                return;
                            } else if (data != null && !TextUtils.isEmpty(data.getMessage())) {
                                ToastUtils2.showMessage(LoginActivity.this, data.getMessage());
                            } else {
                                ToastUtils2.showMessage(LoginActivity.this, "登录失败,请重试");
                            }
                        }
                    });
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            LoadingDialogHelper.getInstance().dismiss();
            // If t.getMessage() is null, Java concatenation makes the toast end in the text
            // "null".
            Toast.makeText(LoginActivity.this, "登录失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            LoadingDialogHelper.getInstance().dismiss();
            Toast.makeText(LoginActivity.this, "登录取消了", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the social SDK, which needs it to finish authorization and call
        // authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Disposes first so no bus event can start a sign-in on a destroyed activity; the dialog
        // is then dismissed and the SDK released before super.onDestroy().
        if (loginSubscription != null && !loginSubscription.isDisposed()) {
            loginSubscription.dispose();
        }
        LoadingDialogHelper.getInstance().dismiss();
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    @Override
    public LoginViewModel createViewModel() {
        // Gets the ViewModel scoped to this activity, so it outlives configuration changes.
        return ViewModelProviders.of(LoginActivity.this).get(LoginViewModel.class);
    }

    /**
     * Opens the user agreement in H5Activity. The URL travels under the "money" extra key and the
     * title is a fixed string.
     */
    private void openUserAgreement() {
        Intent webIntent = new Intent(this, H5Activity.class);
        webIntent.putExtra("money", AppConfig.protocolUrl);
        webIntent.putExtra("title", "\u4e50\u591a\u5b9d\u7528\u6237\u534f\u8bae");
        startActivity(webIntent);
    }

    /**
     * Same steps as openUserAgreement, but with the privacy policy URL and its own title.
     */
    private void openPrivacyPolicy() {
        Intent webIntent = new Intent(this, H5Activity.class);
        webIntent.putExtra("money", AppConfig.policyUrl);
        webIntent.putExtra("title", "\u4e50\u591a\u5b9d\u9690\u79c1\u653f\u7b56");
        startActivity(webIntent);
    }

    private void openPhoneLogin() {
        startActivity(new Intent(this, LoginPhoneActivity.class));
    }

    /**
     * Hands the third-party profile to BindPhoneActivity under the keys type, name, iconUrl and
     * openid.
     */
    private void openBindPhone(String loginType, String nickname, String iconUrl, String openid) {
        Intent intent = new Intent(this, BindPhoneActivity.class);
        intent.putExtra("type", loginType);
        intent.putExtra("name", nickname);
        intent.putExtra("iconUrl", iconUrl);
        intent.putExtra("openid", openid);
        startActivity(intent);
    }

    /**
     * Reports a named analytics event; keys such as Login_wechat record which route the user
     * tried.
     */
    private void trackEvent(String eventKey) {
        EventReporter.getInstance().reportEvent(eventKey);
    }

    /**
     * 使用微信登录方式
     */
    private void setupWechatLogin() {

        // The checks run in order: first the agreement box, then an active proxy, which is also
        // reported as wifi_proxy_open with a scene label, then an empty WeChat app id, which shows
        // a phone-login hint. WeChat sign-in starts only after all three pass.
        binding.roundLayoutWeixin.setOnClickListener(v -> {
            if (!binding.userRoleAgree.isChecked()) {
                ToastUtils2.showShort(this, "需先同意乐多宝用户协议和隐私政策");
            } else if (AppHelper.isProxyActive(this)) {
                ToastUtils2.showShort(this, "网络异常，请稍后再试!");
                EventReporter.getInstance().reportEventWithScene("wifi_proxy_open", "登录");
            } else if (TextUtils.isEmpty("YOUR_WECHAT_APP_ID")) {
                Toast.makeText(this, "请使用手机号码登录!", Toast.LENGTH_SHORT).show();
            } else {
                trackEvent("Login_wechat");
                //微信登录的配置
                UMShareConfig config = new UMShareConfig();
                config.isNeedAuthOnGetUserInfo(true);
                UMShareAPI.get(this).setShareConfig(config);

                //微信登录
                if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                } else {
                    Toast.makeText(this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 使用微博登录方式
     */
    private void setupWeiboLogin() {

        // Weibo skips the proxy and app-id checks, and its loading dialog shows right after
        // getPlatformInfo is called.
        binding.layoutWeibo.setOnClickListener(v -> {
            if (!binding.userRoleAgree.isChecked()) {
                ToastUtils2.showShort(this, "需先同意乐多宝用户协议和隐私政策");
            } else {
                trackEvent("Login_blog");
                //微博登录的配置
                UMShareConfig config = new UMShareConfig();
                config.isNeedAuthOnGetUserInfo(true);
                UMShareAPI.get(this).setShareConfig(config);
                //微博登录
                if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.SINA)) {
                    UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA, authListener);
                    LoadingDialogHelper.getInstance().show(this);
                } else {
                    Toast.makeText(this, "您的设备未安装微博客户端", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 使用QQ登录方式
     */
    private void setupQqLogin() {

        // QQ follows the same steps as Weibo, using SHARE_MEDIA.QQ.
        binding.roundLayoutQq.setOnClickListener(v -> {
            if (!binding.userRoleAgree.isChecked()) {
                ToastUtils2.showShort(this, "需先同意乐多宝用户协议和隐私政策");
            } else {
                trackEvent("Login_qq");
                //QQ登录的配置
                UMShareConfig config = new UMShareConfig();
                config.isNeedAuthOnGetUserInfo(true);
                UMShareAPI.get(this).setShareConfig(config);

                //QQ登录
                if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ)) {
                    UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
                    LoadingDialogHelper.getInstance().show(this);
                } else {
                    Toast.makeText(this, "您的设备未安装QQ客户端", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
