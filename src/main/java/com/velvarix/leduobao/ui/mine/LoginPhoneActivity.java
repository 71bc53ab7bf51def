/*
 * Runs the phone-number login screen: as the user types, it turns the send-code and login buttons
 * on or off, and it also starts WeChat, Weibo or QQ authorization through the UMeng share SDK.
 * Phone login goes from login() to doLogin(), which stores the returned token through UserPrefs
 * and closes the screen. Third-party login starts from a button click or an EventBus string
 * message and calls getPlatformInfo; the SDK reports back to authListener, which posts the profile
 * to loginByThirdParty. A response that has an open_id but no access token sends the user to
 * BindPhoneActivity instead of logging in. The fields phoneNumber, loginType, nickName and iconUrl
 * are shared by the text watchers, the listener and the request callbacks, and onDestroy tears
 * down the subscription, the countdown and the SDK.
 */
package com.velvarix.leduobao.ui.mine;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.velvarix.leduobao.bean.VerifyCode;
import com.velvarix.leduobao.databinding.ActivityLoginPhoneBinding;
import com.velvarix.leduobao.ui.gift.H5Activity;
import com.velvarix.leduobao.viewmodel.LoginViewModel;

import shared.ui.kit.statusbar.util.StatusBarUtils;
import app.view.common.input.util.KeyboardUtil;
import net.callback.ApiCallback;
import app.config.ApiClient;
import app.config.AppConfig;
import app.config.UserPrefs;
import app.dialog.LoadingDialogHelper;
import app.analytics.event.EventReporter;
import app.ui.callbacks.EventBus;
import app.common.log.AppLogger;
import app.util.RegexUtils;
import app.util.ToastUtils2;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class LoginPhoneActivity extends BasicActivity<ActivityLoginPhoneBinding, LoginViewModel> {
    //手机号
    public String phoneNumber;
    //第三方平台
    public String loginType;
    //第三方平台昵称
    public String nickName;
    //第三方平台头像
    public String iconUrl;

    public Disposable rxBusDisposable;// RxBus 订阅时返回对象，页面退出后反注册

    //发送验证码计时器
    public VerifyCodeTimer verifyCodeTimer;

    //第三方登录回调
    public UMAuthListener authListener = new UMAuthListener() {
        // Nothing happens when authorization starts. The loading dialog is shown by the Weibo and
        // QQ click handlers before authorization, and by onComplete for WeChat.
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        //登录完成
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Each profile value read from the SDK map falls back to "" when its key is absent, so
            // the request never carries null fields; for example, a map without "city" sends city
            // as "".
            String openId = data.get("uid");
            if (null == openId) {
                openId = "";
            }
            nickName = data.get("name");
            if (nickName == null) {
                nickName = "";
            }
            iconUrl = data.get("iconurl");
            if (iconUrl == null) {
                iconUrl = "";
            }
            String gender = data.get("gender");
            if (gender == null) {
                gender = "";
            }
            String city = data.get("city");
            if (city == null) {
                city = "";
            }

            // Maps the platform to the login type the server expects. For WeChat the open id is
            // read again from "openid" instead of "uid". Any other platform leaves loginType at
            // its previous value.
            if (SHARE_MEDIA.QQ == platform) {
                loginType = "qq";
            } else if (SHARE_MEDIA.SINA == platform) {
                loginType = "weibo";
            } else if (SHARE_MEDIA.WEIXIN == platform) {
                // The dialog is shown only while the activity is neither finishing nor destroyed,
                // because a dialog cannot attach to the window of a finishing activity.
                if (initBinding()) {
                    LoadingDialogHelper.getInstance().show(LoginPhoneActivity.this);
                }
                loginType = "wechat";
                openId = data.get("openid");
                if (openId == null) {
                    openId = "";
                }
            }
            // The four arguments after city are sent as empty strings.
            ApiClient.getInstance().loginByThirdParty(loginType, openId,
                    nickName, iconUrl, gender, city,
                    "", "", "", "",
                    new ApiCallback<BaseData<OtherLoginBean>>() {
                        @Override
                        public void onSuccess(BaseData<OtherLoginBean> otherLogin) {
                            // Both callbacks dismiss the dialog first, so the spinner started by
                            // any of the three platform paths is closed whatever the outcome.
                            LoadingDialogHelper.getInstance().dismiss();
                            if (otherLogin != null && otherLogin.getData() != null) {
                                OtherLoginBean otherLoginData=otherLogin.getData();
                                // Every other combination goes to the success branch, including an
                                // empty open_id with an empty token, and the returned token type,
                                // token, login type and user id are persisted.
                                if (!TextUtils.isEmpty(otherLoginData.getOpen_id()) && TextUtils.isEmpty(otherLoginData.getAccess_token())) {
                                    //open_id存在，token值为空时,表示需要跳转至绑定手机号界面
                                    startBindPhoneActivity(loginType, nickName, iconUrl, otherLogin.getData().getOpen_id());
                                } else {//其他情况表示登录成功
                                    //保存其他登录返回值。
                                    UserPrefs.getInstance().login(LoginPhoneActivity.this, otherLogin.getData().getToken_type(), otherLogin.getData().getAccess_token(),loginType,otherLogin.getData().getLogin_user_id());
                                    // Finishing closes this screen once the session has been
                                    // stored.
                                    LoginPhoneActivity.this.finish();
                                }
                            } else {
                                // A null body and a body with null data both end in the same
                                // generic retry message.
                                ToastUtils2.showMessage(LoginPhoneActivity.this, "登录失败,请重试");
                            }
                        }

                        @Override
                        public void onFailure(int errCode, String errMsg) {
                            LoadingDialogHelper.getInstance().dismiss();
                            ToastUtils2.showMessage(LoginPhoneActivity.this, "登录失败,请重试");
                        }
                    });
        }

        //第三方登录错误
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Error and cancel both dismiss the dialog that the Weibo and QQ click paths showed
            // before authorization began, then show a long toast.
            LoadingDialogHelper.getInstance().dismiss();
            Toast.makeText(LoginPhoneActivity.this, "登录失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            LoadingDialogHelper.getInstance().dismiss();
            Toast.makeText(LoginPhoneActivity.this, "登录取消了", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        // Sends whatever the phone field holds at that moment. The button is enabled only after
        // the phone watcher has seen a number that passes isMobile.
        ApiClient.getInstance().sendVerifyCode(binding.etPhone.getText().toString(), new ApiCallback<VerifyCode>() {
            @Override
            public void onSuccess(VerifyCode result) {
                // A null result is ignored without a message. On success the 60-second countdown
                // starts (only if initData has created the timer); on a server rejection the
                // server's message, if any, is shown.
                if (result == null) {
                    return;
                }
                if (result.isSuccess()) {
                    if (verifyCodeTimer != null) {
                        verifyCodeTimer.start();
                    }
                } else {
                    if (result.getMessage() != null) {
                        ToastUtils2.showMessage(LoginPhoneActivity.this, result.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // Transport failures are logged with the error code and message, and the user gets
                // a generic toast.
                AppLogger.log(errCode + "errCode" + errMsg);
                ToastUtils2.showMessage(LoginPhoneActivity.this, "验证码发送失败,请重试");
            }
        });
    }

    /**
     * 打开验证码页面
     */
    private void openVerifyActivity() {
        // Opens VerifyActivity only when phoneNumber holds a valid number; an empty or invalid
        // value makes this call do nothing.
        if (RegexUtils.isMobile(phoneNumber)) {
            Intent intent = new Intent(this, VerifyActivity.class);
            intent.putExtra("phoneNumber", phoneNumber);
            startActivity(intent);
        }
    }

    /**
     * 进入隐私政策页
     */
    private void openPrivacyPolicy() {
        // The URL from AppConfig and a page title are handed to H5Activity as extras.
        // openUserAgreement uses the same keys with the protocol URL.
        Intent intent = new Intent(this, H5Activity.class);
        intent.putExtra("money", AppConfig.policyUrl);
        intent.putExtra("title", "乐多宝隐私政策");
        startActivity(intent);
    }

    /**
     * 进入用户协议
     */
    private void openUserAgreement() {
        Intent intent = new Intent(this, H5Activity.class);
        intent.putExtra("money", AppConfig.protocolUrl);
        intent.putExtra("title", "乐多宝用户协议");
        startActivity(intent);
    }

    /**
     * 监听输入的手机号，可以点击获取验证码和点击登录按钮
     */
    private void setupPhoneWatcher() {
        binding.etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // When the number becomes valid, the watcher enables send-code, stores the number,
                // hides the keyboard and enables login only if the code field already holds
                // exactly 5 characters. For example, finishing a valid number while "12345" is
                // already typed enables login at once.
                if (!TextUtils.isEmpty(charSequence) && RegexUtils.isMobile(charSequence.toString())) {//手机号格式正确
                    binding.tvSendCode.setEnabled(true);
                    phoneNumber = charSequence.toString();
                    String codeTxt = binding.etCode.getText().toString();
                    if (!TextUtils.isEmpty(codeTxt) && codeTxt.length() == 5) {//验证码已输入，允许登录
                        binding.btnLogin.setEnabled(true);
                    }
                    KeyboardUtil.hideKeyboard(LoginPhoneActivity.this);
                } else {
                    // Any partial or invalid number disables both buttons and clears phoneNumber,
                    // so a code typed afterwards cannot enable login.
                    binding.tvSendCode.setEnabled(false);
                    binding.btnLogin.setEnabled(false);
                    phoneNumber = "";
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * 监听输入的验证码
     */
    private void setupCodeWatcher() {
        binding.etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Login is enabled only at exactly five characters; typing a sixth character
                // disables it again. Together with the phone watcher, the button ends up enabled
                // only when both a valid number and a 5-character code are present.
                if (!TextUtils.isEmpty(s) && s.length() == 5) {
                    if (!TextUtils.isEmpty(phoneNumber) && RegexUtils.isMobile(phoneNumber)) {
                        binding.btnLogin.setEnabled(true);
                    }
                    KeyboardUtil.hideKeyboard(LoginPhoneActivity.this);
                } else {
                    binding.btnLogin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 微信登录
     */
    private void setupWechatLogin() {
        binding.ivWechatLogin.setOnClickListener(view -> {
            // The agreement checkbox must be ticked before any button-started login proceeds; the
            // same check guards Weibo, QQ and the phone login button.
            if (!binding.cbAgreement.isChecked()) {
                ToastUtils2.showShort(this, "需先同意乐多宝用户协议和隐私政策");
                return;
            }
            trackEvent("Login_wechat");
        // Each attempt installs a fresh UMShareConfig that asks for authorization when user info
        // is fetched, then checks that the client app is installed before getPlatformInfo routes
        // its result to authListener. The WeChat path shows no dialog here.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
        if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
            UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
        } else {
            Toast.makeText(this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
        }
        });
    }

    /**
     * 微博登录
     */
    private void setupBlogLogin() {
        binding.ivWeiboLogin.setOnClickListener(view -> {
            if (!binding.cbAgreement.isChecked()) {
                ToastUtils2.showShort(this, "需先同意乐多宝用户协议和隐私政策");
                return;
            }
            trackEvent("Login_blog");
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
        if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.SINA)) {
            UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA, authListener);
            // The dialog goes up right after the authorization request starts. It is dismissed by
            // onError, onCancel, or by the API callbacks that follow onComplete.
            LoadingDialogHelper.getInstance().show(this);
        } else {
            Toast.makeText(this, "您的设备未安装微博客户端", Toast.LENGTH_SHORT).show();
        }
        });
    }

    /**
     * QQ登录
     */
    private void setupQqLogin() {
        binding.ivQqLogin.setOnClickListener(view -> {
            if (!binding.cbAgreement.isChecked()) {
                ToastUtils2.showShort(this, "需先同意乐多宝用户协议和隐私政策");
                return;
            }
            trackEvent("Login_qq");
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
        if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ)) {
            UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
            // Same pattern as Weibo: the dialog waits here until one of authListener's outcomes
            // dismisses it.
            LoadingDialogHelper.getInstance().show(this);
        } else {
            Toast.makeText(this, "您的设备未安QQ客户端", Toast.LENGTH_SHORT).show();
        }
    });
    }

    /**
     * An empty phone field stops with a toast. An empty code shows a toast and tries to open
     * VerifyActivity, which happens only if phoneNumber is valid. Any other values go straight to
     * doLogin without further checks.
     */
    private void login() {
        String mobile = binding.etPhone.getText().toString();
        String code = binding.etCode.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils2.showMessage(this, "请填写正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils2.showMessage(this, "请填写正确的验证码");
            openVerifyActivity();
            return;
        }
        doLogin(mobile, code);
    }

    @Override
    public int getVariableId() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_phone;
    }

    @Override
    public void setupViews() {
        // Wires the back button, the agreement and privacy links, send-code and login, then
        // installs both text watchers and the three third-party handlers.
        StatusBarUtils.setLightMode(this, true, false);
        binding.imageViewBack.setOnClickListener(view -> {
            trackEvent("Login_return");
            finish();
        });
        binding.textViewProtocol.setOnClickListener(view -> {
            openUserAgreement();
        });
        binding.tvPrivacyPolicy.setOnClickListener(view -> {
            openPrivacyPolicy();
        });

        binding.tvSendCode.setOnClickListener(view -> {
            sendVerifyCode();

        });

        // The login button checks the agreement checkbox before tracking the event and calling
        // login().
        binding.btnLogin.setOnClickListener(view -> {
            if (!binding.cbAgreement.isChecked()) {
                ToastUtils2.showShort(this, "需先同意乐多宝用户协议和隐私政策");
                return;
            }
            trackEvent("Login_submit");
            login();
        });
        setupPhoneWatcher();
        setupCodeWatcher();
        setupWechatLogin();
        setupBlogLogin();
        setupQqLogin();
    }

    /**
     * Returns true only while the activity is still alive, so callers can tell whether a dialog
     * may be shown.
     */
    public boolean initBinding(){
        if (isDestroyed() || isFinishing()) {
            return false;
        } else {
            return true;
        }
    }
    @Override
    public void initData() {
        super.initData();

        // When launched with action "logout", the screen opens MainActivity and finishes itself;
        // the setup below still runs for this instance.
        if ("logout".equals(getIntent().getStringExtra("action"))) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        // 60000 ms in 1000 ms steps drives the button text down from about 59 until onFinish
        // re-enables the button.
        verifyCodeTimer = new VerifyCodeTimer(60000, 1000);
        // Subscribes to String messages so other screens can start a third-party login here. The
        // three keys mirror the three button handlers, unknown strings and null are ignored, and
        // onDestroy disposes the subscription.
        rxBusDisposable = EventBus.getInstance().observeType(String.class)
                .subscribe(o -> {
                    if (o != null) {
                        switch (o) {
                            case "weixin_login":
                                trackEvent("Login_wechat");
                        UMShareConfig config2 = new UMShareConfig();
                        config2.isNeedAuthOnGetUserInfo(true);
                        UMShareAPI.get(LoginPhoneActivity.this).setShareConfig(config2);
                        if (UMShareAPI.get(LoginPhoneActivity.this).isInstall(LoginPhoneActivity.this, SHARE_MEDIA.WEIXIN)) {
                            UMShareAPI.get(LoginPhoneActivity.this).getPlatformInfo(LoginPhoneActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                        } else {
                            Toast.makeText(LoginPhoneActivity.this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "weibo_login":
                                trackEvent("Login_blog");
                        UMShareConfig config = new UMShareConfig();
                        config.isNeedAuthOnGetUserInfo(true);
                        UMShareAPI.get(LoginPhoneActivity.this).setShareConfig(config);
                        if (UMShareAPI.get(LoginPhoneActivity.this).isInstall(LoginPhoneActivity.this, SHARE_MEDIA.SINA)) {
                            UMShareAPI.get(LoginPhoneActivity.this).getPlatformInfo(LoginPhoneActivity.this, SHARE_MEDIA.SINA, authListener);
                            LoadingDialogHelper.getInstance().show(LoginPhoneActivity.this);
                        } else {
                            Toast.makeText(LoginPhoneActivity.this, "您的设备未安装微博客户端", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "qq_login":
                                trackEvent("Login_qq");
                        UMShareConfig config3 = new UMShareConfig();
                        config3.isNeedAuthOnGetUserInfo(true);
                        UMShareAPI.get(LoginPhoneActivity.this).setShareConfig(config3);
                        if (UMShareAPI.get(LoginPhoneActivity.this).isInstall(LoginPhoneActivity.this, SHARE_MEDIA.QQ)) {
                            UMShareAPI.get(LoginPhoneActivity.this).getPlatformInfo(LoginPhoneActivity.this, SHARE_MEDIA.QQ, authListener);
                            LoadingDialogHelper.getInstance().show(LoginPhoneActivity.this);
                        } else {
                            Toast.makeText(LoginPhoneActivity.this, "您的设备未安QQ客户端", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the UMeng SDK so authorization finished in the external app
        // can reach authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Teardown order: stop incoming bus messages, cancel the countdown so onTick and onFinish
        // never touch the binding after destruction, close any dialog, release the SDK, then let
        // the base class finish.
        if (rxBusDisposable != null && !rxBusDisposable.isDisposed()) {
            rxBusDisposable.dispose();
        }
        if (verifyCodeTimer != null) {
            verifyCodeTimer.cancel();
            verifyCodeTimer = null;
        }
        LoadingDialogHelper.getInstance().dismiss();
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    @Override
    public LoginViewModel createViewModel() {
        // The ViewModel is scoped to this activity.
        return ViewModelProviders.of(this).get(LoginViewModel.class);
    }

    /**
     * Countdown shown on the send-code button. Each tick disables the button and shows the
     * remaining whole seconds; onFinish restores the label and enables the button. For example,
     * millisUntilFinished 45300 gives 45300 / 1000 = 45 by integer division, shown as "(45)".
     */
    public class VerifyCodeTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {#start()} until the countdown is done and {#onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {#onTick(long)} callbacks.
         */
        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            binding.tvSendCode.setText("发送验证码");
            binding.tvSendCode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            binding.tvSendCode.setEnabled(false);
            binding.tvSendCode.setText("重新获取(" + millisUntilFinished / 1000 + ")");
        }
    }

    private void trackEvent(String eventKey) {
        // Every tracked button or bus action reports its fixed event key through EventReporter.
        EventReporter.getInstance().reportEvent(eventKey);
    }

    /**
     * 请求登录
     *
     * @param mobile
     * @param code
     */
    private void doLogin(String mobile, String code) {
        // The dialog shown here is dismissed in both callbacks before the result is handled.
        LoadingDialogHelper.getInstance().show(this);
        ApiClient.getInstance().login(mobile, code, "", "", new ApiCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean result) {
                LoadingDialogHelper.getInstance().dismiss();
                if (result != null && result.getData() != null) {
                    // The new-user flag is saved before login. The full data object is stored
                    // along with loginType, which is still null unless a third-party login
                    // completed on this screen.
                    UserPrefs.getInstance().setNewUser(result.getData().isIs_new_user());
                    UserPrefs.getInstance().login(LoginPhoneActivity.this, result.getData().getToken_type(),
                            result.getData().getAccess_token(), result.getData(),
                            loginType, result.getData().getLogin_user_id());
                    LoginPhoneActivity.this.finish();
                } else {
                    // With a non-null result but null data, the server message is shown; appending
                    // "" turns a null message into the text "null".
                    ToastUtils2.showMessage(LoginPhoneActivity.this,
                            result == null ? "登录失败,请重试" : result.getMessage()+"");
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                LoadingDialogHelper.getInstance().dismiss();
                ToastUtils2.showMessage(LoginPhoneActivity.this, "登录失败,请重试");
            }
        });
    }

    /**
     * 进入绑定手机号页面
     *
     * @param type
     * @param nickName
     * @param iconUrl
     * @param openid
     */
    private void startBindPhoneActivity(String type, String nickName, String iconUrl, String openid) {
        // Passes the platform type, profile name, avatar URL and open id on, so the binding screen
        // can finish the third-party login.
        Intent intent = new Intent(LoginPhoneActivity.this, BindPhoneActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("name", nickName);
        intent.putExtra("iconUrl", iconUrl);
        intent.putExtra("openid", openid);
        startActivity(intent);
    }
}
