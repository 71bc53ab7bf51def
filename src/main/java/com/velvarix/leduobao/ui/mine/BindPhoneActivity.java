/*
 * Collects a phone number and an SMS verification code for a user arriving from a social platform,
 * using the name, avatar, openid and type passed in the intent. initData reads those extras,
 * builds a 60-second countdown and fills the greeting text. setupViews wires the buttons and two
 * text watchers, which enable the send-code and login buttons as the input becomes valid. Sending
 * a code calls ApiClient.sendVerifyCode and starts the countdown on success. login checks the
 * agreement box and the phone, then doLogin posts phone, code, type and openid and stores the
 * returned token through UserPrefs before finishing.
 */
package com.velvarix.leduobao.ui.mine;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.lifecycle.ViewModelProviders;

import com.velvarix.leduobao.R;
import com.velvarix.leduobao.base.BaseViewModel;
import com.velvarix.leduobao.base.BasicActivity;
import com.velvarix.leduobao.bean.LoginBean;
import com.velvarix.leduobao.bean.VerifyCode;
import com.velvarix.leduobao.databinding.ActivityBindPhoneBinding;
import com.velvarix.leduobao.ui.gift.H5Activity;

import app.view.common.input.util.KeyboardUtil;
import shared.ui.kit.statusbar.util.StatusBarUtils;
import net.callback.ApiCallback;
import app.config.AppConfig;
import app.config.ApiClient;
import app.config.UserPrefs;
import app.common.log.AppLogger;
import app.util.RegexUtils;
import app.util.ToastUtils2;
import app.util.ImageLoader2;
import app.dialog.LoadingDialogHelper;

public class BindPhoneActivity extends BasicActivity<ActivityBindPhoneBinding, BaseViewModel> {

    /**
     * Created in initData, then cancelled and cleared in onDestroy. The send-code callback checks
     * it for null before starting it.
     */
    public VerifyCodeTimer countDownTimer;

    /**
     * Holds the last valid mobile seen by the phone watcher, or "" when the field is empty or
     * invalid. goToVerify and the code watcher read it.
     */
    public String phoneNumber;
    public String iconUrl;
    public String userName;

    /**
     * Both come from intent extras and are sent unchanged with the login request and to
     * VerifyActivity.
     */
    public String loginType;
    public String openId;

    /**
     * An inner class, so it can reach binding to relabel and toggle the send-code button.
     */
    public class VerifyCodeTimer extends CountDownTimer {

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
            // Integer division floors the seconds: with 59,400 ms left the button shows 59.
            binding.tvSendCode.setText("重新获取(" + millisUntilFinished / 1000 + ")");

        }
    };

    @Override
    public void setupViews() {
        StatusBarUtils.setLightMode(this, true,false);

        binding.imgBack.setOnClickListener(view -> finish());

        binding.textViewProtocol.setOnClickListener(view -> openUserAgreement());

        binding.textViewPolicy.setOnClickListener(view -> openPrivacyPolicy());

        // Requests an SMS code for the current phone text.
        binding.tvSendCode.setOnClickListener(view -> initBinding());

        binding.btnLogin.setOnClickListener(view -> {
            // The agreement box gates login here; whether the button is enabled at all comes from
            // the watchers.
            if(binding.checkBoxAgree.isChecked()){
                login();
            }else{
                ToastUtils2.showToast(BindPhoneActivity.this,"需先同意乐多宝用户协议和隐私政策");
            }
        });

        watchPhoneInput();

        watchCodeInput();

    }



    /**
     * 使用手机号和验证码登录
     */
    private void doLogin(String userTel, String userVerCode) {
        LoadingDialogHelper.getInstance().show(this);
        // loginType and openId from the intent travel with the phone and the code.
        ApiClient.getInstance().login(userTel, userVerCode, loginType, openId, new ApiCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean b) {
                LoadingDialogHelper.getInstance().dismiss();


                if (b != null && b.getData() != null) {
                    UserPrefs.getInstance().setNewUser(b.getData().isIs_new_user());
                    String type = b.getData().getToken_type();
                    String token = b.getData().getAccess_token();
                    int id = b.getData().getLogin_user_id();
                    LoginBean.DataBean dataBean = b.getData();
                    // The country is fixed to "ZH" for every login made from this screen.
                    String country = "ZH";
                    UserPrefs.getInstance().login(BindPhoneActivity.this,type,token,dataBean,country,id);

                    // The screen finishes only after the session has been stored; on any failure
                    // it stays open.
                    BindPhoneActivity.this.finish();

                } else {
                    // A null body shows the generic failure text, while a body with null data
                    // shows its server message.
                    ToastUtils2.showMessage(BindPhoneActivity.this, b == null ? "登录失败,请重试" : "" + b.getMessage());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                LoadingDialogHelper.getInstance().dismiss();
                ToastUtils2.showMessage(BindPhoneActivity.this, "登录失败,请重试");
            }
        });
    }

    private void initBinding() {
        // Sends whatever the phone field holds. The watcher enables this button only for a number
        // that RegexUtils.isMobile accepts.
        ApiClient.getInstance().sendVerifyCode(binding.etPhone.getText().toString(), new ApiCallback<VerifyCode>() {
            @Override
            public void onSuccess(VerifyCode b) {
                if (b == null) {
                    return;
                }
                // The countdown starts only on a success reply. A failure reply shows its message
                // if it has one, and a null reply is dropped silently.
                if (b.isSuccess()) {
                    if (BindPhoneActivity.this.countDownTimer != null) {
                        BindPhoneActivity.this.countDownTimer.start();
                    }
                } else if (b.getMessage() != null) {
                    ToastUtils2.showMessage(BindPhoneActivity.this, b.getMessage());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Failure is logged and a message is shown; the button stays enabled.
                AppLogger.log(errorCode + "errCode" + errorMsg);
                ToastUtils2.showMessage(BindPhoneActivity.this, "验证码发送失败,请重试");
            }
        });
    }

    private void goToVerify() {
        // Opens VerifyActivity only for a valid mobile, forwarding the phone, name, avatar, openid
        // and type.
        if (RegexUtils.isMobile(phoneNumber)) {
            Intent intent = new Intent(this, VerifyActivity.class);
            intent.putExtra("phoneNumber", phoneNumber);
            intent.putExtra("name", userName);
            intent.putExtra("iconUrl", iconUrl);
            intent.putExtra("openid", openId);
            intent.putExtra("type", loginType);
            startActivity(intent);
        }
    }

    private void openUserAgreement() {
        Intent intent = new Intent(this,H5Activity.class);
        // H5Activity gets the page URL in the "money" extra, along with a page title.
        intent.putExtra("money",AppConfig.protocolUrl);
        intent.putExtra("title","乐多宝用户协议");
        startActivity(intent);
    }

    private void openPrivacyPolicy() {
        Intent intent = new Intent(this,H5Activity.class);
        intent.putExtra("money",AppConfig.policyUrl);
        intent.putExtra("title","乐多宝隐私政策");
        startActivity(intent);
    }

    private void watchPhoneInput(){
        binding.etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty or non-mobile input disables send-code and resets phoneNumber to "", so a
                // number that is no longer valid is not reused.
                if (TextUtils.isEmpty(charSequence)){
                    binding.tvSendCode.setEnabled(false);
                    phoneNumber = "";
                }else {
                    if (RegexUtils.isMobile(charSequence.toString())){
                        binding.tvSendCode.setEnabled(true);
                        phoneNumber = charSequence.toString();
                        String code = binding.etCode.getText().toString();
                        // This branch can only enable login, never disable it. For example,
                        // entering a valid phone after the code 12345 is already present enables
                        // login here.
                        if (!TextUtils.isEmpty(code) && code.length() == 5){
                            binding.btnLogin.setEnabled(true);
                        }
                        // The keyboard is hidden as soon as a number passes validation.
                        KeyboardUtil.hideKeyboard(BindPhoneActivity.this);
                    }else {
                        binding.tvSendCode.setEnabled(false);
                        phoneNumber = "";
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void watchCodeInput(){
        binding.etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A 5-character code with a valid phone enables login; otherwise it is disabled.
                if (!TextUtils.isEmpty(charSequence) && charSequence.length() == 5){
                    // Disabled first, so that only a phone that still validates turns it back on.
                    binding.btnLogin.setEnabled(false);
                    if (!TextUtils.isEmpty(phoneNumber) && RegexUtils.isMobile(phoneNumber)){
                        binding.btnLogin.setEnabled(true);
                    }
                    KeyboardUtil.hideKeyboard(BindPhoneActivity.this);
                }else {
                    binding.btnLogin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }




    /**
     * 登录
     */
    private void login() {
        String phone = binding.etPhone.getText().toString();
        String code = binding.etCode.getText().toString();

        // A phone number must pass RegexUtils.isMobile; the code's format is left to the text watcher.
        if (!RegexUtils.isMobile(phone)){
            ToastUtils2.showMessage(this,"请填写正确的手机号码");
            return;
        }

        // goToVerify checks the phoneNumber field set by the watcher, not the local phone value
        // validated above.
        if (TextUtils.isEmpty(code)){
            ToastUtils2.showMessage(this,"请填写正确的验证码");
            goToVerify();
            return;
        }

        doLogin(phone,code);

    }

    @Override
    public void initData() {
        super.initData();
        // An absent extra gives null, and that null is passed on as it is.
        userName = getIntent().getStringExtra("name");
        binding.textViewName.setText(userName);

        openId = getIntent().getStringExtra("openid");
        loginType = getIntent().getStringExtra("type");

        // A 60,000 ms countdown that ticks every 1,000 ms.
        countDownTimer = new VerifyCodeTimer(60000, 1000);

        // Any type other than "wechat" or "qq", null included, is labeled as Weibo.
        String loginTipsFrom = getIntent().getStringExtra("type");
        String tag;
        if ("wechat".equals(loginTipsFrom)) {
            tag = "微信";
        } else if ("qq".equals(loginTipsFrom)) {
            tag = "qq";
        } else {
            tag = "微博";
        }
        // The platform label fills the placeholder in the bind_phone_tips format string.
        binding.textViewTip2.setText(String.format(getResources().getString(R.string.bind_phone_tips), tag));


        iconUrl = getIntent().getStringExtra("iconUrl");
        ImageLoader2.loadImage(this,iconUrl,binding.imgAvatar);

    }

    @Override
    public void onDestroy() {
        // Cancelling stops pending ticks that would otherwise touch binding after destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public int getVariableId() {
        return 1;
    }

    @Override
    public BaseViewModel createViewModel() {
        // A plain BaseViewModel; this screen keeps its state in fields rather than in the view
        // model.
        return ViewModelProviders.of(this).get(BaseViewModel.class);
    }



}
