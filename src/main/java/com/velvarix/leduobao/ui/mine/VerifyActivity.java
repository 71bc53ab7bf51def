/*
 * Second step of phone-number login: it reads the phone number, login type and openid from the
 * launching intent, requests an SMS code as soon as the number passes RegexUtils.isMobile, and
 * logs in with the code the user types. The shared countDownTimer links the two requests. It is
 * created in initData before the first code request so that a successful send can start it, and
 * while it runs the resend label stays unclickable for 60 seconds. A text watcher enables the
 * login button at exactly five characters and disables it otherwise. A successful login stores the
 * session in UserPrefs and closes the screen.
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
import com.velvarix.leduobao.databinding.ActivityVerifyBinding;
import com.velvarix.leduobao.ui.gift.H5Activity;

import app.config.ApiClient;
import app.config.AppConfig;
import app.config.UserPrefs;
import app.dialog.LoadingDialogHelper;
import app.common.log.AppLogger;
import app.util.RegexUtils;
import app.util.ToastUtils2;
import app.view.common.input.util.KeyboardUtil;
import net.callback.ApiCallback;

public class VerifyActivity extends BasicActivity<ActivityVerifyBinding, BaseViewModel> {

    public String phoneNumber;

    public VerifyCountDownTimer countDownTimer;
    /**
     * Both come from the "openid" and "type" intent extras and go unchanged into the login
     * request; either is null if its extra is absent.
     */
    public String openId;
    public String loginType;

    /**
     * Drives the resend label. While running, the label shows the remaining whole seconds and
     * cannot be clicked; on finish the plain label returns and a click sends another code.
     */
    public class VerifyCountDownTimer extends CountDownTimer {
        public VerifyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void onTick(long millisUntilFinished) {
            binding.tvAgain.setClickable(false);
            // Integer division truncates, so 59,400 ms left shows 59秒.
            binding.tvAgain.setText("重新获取(" + (millisUntilFinished / 1000) + "秒)");
        }

        @Override
        public void onFinish() {
            binding.tvAgain.setText("重新获取");
            binding.tvAgain.setClickable(true);
        }
    }

    private void initBinding() {
        // Sends a code to phoneNumber. The countdown starts only when the server reports success,
        // so a rejected request leaves the resend label clickable and shows the server message
        // instead.
        ApiClient.getInstance().sendVerifyCode(phoneNumber, new ApiCallback<VerifyCode>() {
            @Override
            public void onSuccess(VerifyCode res) {
                // A null response is ignored silently, with no toast and no countdown.
                if(res==null){
                    return;
                }
                if(res.isSuccess()){
                    // countDownTimer is null after onDestroy, so a response that arrives after the
                    // screen closed does not restart it.
                    if (countDownTimer != null)
                        countDownTimer.start();
                }else {
                    if (res.getMessage() != null)
                        ToastUtils2.showMessage(VerifyActivity.this,res.getMessage());
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                AppLogger.log(errCode + "errCode" + errMsg);
                ToastUtils2.showMessage(VerifyActivity.this, "验证码发送失败,请重试");
            }
        });

    }

    private void openPrivacyPolicy() {
        final Intent intent = new Intent(this, H5Activity.class);
        // The page URL travels under the "money" extra beside the title; openUserAgreement uses
        // the same keys.
        intent.putExtra("money", AppConfig.policyUrl);
        intent.putExtra("title", "示例App隐私政策");
        startActivity(intent);
    }

    private void openUserAgreement() {
        final Intent intent = new Intent(this, H5Activity.class);
        intent.putExtra("money", AppConfig.protocolUrl);
        intent.putExtra("title", "示例App用户协议");
        startActivity(intent);
    }

    private void addPhoneTextWatcher() {
        binding.etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exactly five characters enables login and calls KeyboardUtil.toggleSoftInput;
                // any other length disables it. For example "12345" enables, while "1234" or
                // "123456" disables.
                if (!TextUtils.isEmpty(s) && s.length() == 5) {
                    binding.login.setEnabled(true);
                    KeyboardUtil.toggleSoftInput(VerifyActivity.this);
                } else {
                    binding.login.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void registerWithCode(String code) {
        // The loading dialog shown here is dismissed on both callback paths.
        LoadingDialogHelper.getInstance().show(this);
        ApiClient.getInstance().login(phoneNumber, code, loginType, openId, new ApiCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean res) {
                LoadingDialogHelper.getInstance().dismiss();
                {
                    // A null body gives a generic toast, while a body without data shows the
                    // server's message instead.
                    if (res == null || res.getData() == null) {
                        ToastUtils2.showMessage(VerifyActivity.this, res == null ? "登录失败,请重试" : "" + res.getMessage());
                        return;
                    }
                    LoginBean.DataBean dataBean = res.getData();
                    // The new-user flag is stored first; then UserPrefs.login records the token
                    // type, access token, user data and user id, and the screen closes.
                    UserPrefs.getInstance().setNewUser(res.getData().isIs_new_user());
                    UserPrefs.getInstance().login(VerifyActivity.this, dataBean.getToken_type(), dataBean.getAccess_token(), dataBean, "ZH", dataBean.getLogin_user_id());
                    finish();
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                LoadingDialogHelper.getInstance().dismiss();
                ToastUtils2.showMessage(VerifyActivity.this, "登录失败,请重试");
            }
        });
    }

    private void login() {
        String code = binding.etVerifyCode.getText().toString();
        // Only emptiness is checked here; the five-character rule lives in the text watcher.
        if (TextUtils.isEmpty(code)) {
            ToastUtils2.showMessage(this, "请填写正确的验证码");
            return;
        }
        registerWithCode(code);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_verify;
    }

    @Override
    public BaseViewModel createViewModel() {
        return ViewModelProviders.of(this).get(BaseViewModel.class);
    }

    @Override
    public void setupViews() {

        binding.imgBack.setOnClickListener(v -> finish());
        binding.tvtoProtocol.setOnClickListener(v -> openUserAgreement());
        binding.tvtoPolicy.setOnClickListener(v -> openPrivacyPolicy());
        binding.tvAgain.setOnClickListener(v -> initBinding());
        binding.login.setOnClickListener(v->login());

        addPhoneTextWatcher();
    }

    @Override
    public void initData() {
        super.initData();
        openId = getIntent().getStringExtra("openid");
        loginType = getIntent().getStringExtra("type");
        // The timer is created before the first code request so its success callback finds it
        // non-null. It runs for 60,000 ms in total, with one tick every 1,000 ms.
        countDownTimer = new VerifyCountDownTimer(60000, 1000);
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        // An invalid number only shows a toast: no code is sent and the tip text keeps its layout
        // value.
        if (RegexUtils.isMobile(phoneNumber)) {
            binding.tvTips.setText(String.format(getResources().getString(R.string.send_code), phoneNumber));
            initBinding();
            KeyboardUtil.toggleSoftInput(VerifyActivity.this);
        } else {
            ToastUtils2.showToast(VerifyActivity.this, "手机号有误");
        }
    }

    @Override
    public int getVariableId() {
        return 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the shared loading dialog in case a login is still in flight, and cancels the
        // timer so that no later tick updates the destroyed views.
        LoadingDialogHelper.getInstance().dismiss();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
