/*
 * Shows which login accounts (phone, WeChat, QQ and Weibo) are bound to the user and lets the user
 * bind an unbound social account. onResume asks MineFragmVM to fetch user info, and its Me
 * LiveData feeds showBindState, which fills each row and attaches a tap handler only to unbound
 * social rows. A tap requests platform info through UMShareAPI with authListener. onComplete turns
 * the reply into a platform string and profile fields and calls ApiClient.bindAccount, whose
 * success fetches user info again so the rows redraw. onActivityResult forwards results to
 * UMShareAPI, and onDestroy dismisses the shared loading dialog and releases the SDK.
 */
package com.velvarix.leduobao.ui.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.luck.picture.lib.R;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velvarix.leduobao.base.BaseActivity1;
import com.velvarix.leduobao.bean.BindWX;
import com.velvarix.leduobao.bean.Me;

import app.config.ApiClient;
import app.dialog.LoadingDialogHelper;
import app.util.ToastUtils2;
import net.callback.ApiCallback;

import java.util.Map;

public class AccountManagement extends BaseActivity1 {
    public LinearLayout wxLayout, qqLayout, sinaLayout, phoneLayout;
    public Toolbar toolbar;
    public TextView titleText;
    /**
     * Its Me LiveData drives every row update on this screen.
     */
    public MineFragmVM viewModel;

    public TextView wxText, qqText, sinaText, phoneText;
    /**
     * The platform type sent to bindAccount: "qq", "weibo" or "wechat", set in onComplete. It
     * stays "" until a platform completes.
     */
    public String platform = "";

    @Override
    public int getLayoutId() {
        return com.velvarix.leduobao.R.layout.activity_accountmanagement;
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void initView() {
        // Must be assigned before the observer below is registered and before onResume calls
        // fetchUserInfo on it.
        viewModel = ViewModelProviders.of(this).get(MineFragmVM.class);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleText = (TextView) findViewById(com.bytedance.pangrowthsdk.R.id.tv_title);
        phoneLayout = findViewById(com.velvarix.leduobao.R.id.llPhone);
        wxLayout = (LinearLayout) findViewById(com.velvarix.leduobao.R.id.llWx);
        qqLayout = (LinearLayout) findViewById(com.velvarix.leduobao.R.id.llQq);
        sinaLayout = (LinearLayout) findViewById(com.velvarix.leduobao.R.id.llSina);

        phoneText = findViewById(com.velvarix.leduobao.R.id.tvPhone);
        qqText = (TextView) findViewById(com.velvarix.leduobao.R.id.tvQq);
        wxText = (TextView) findViewById(com.velvarix.leduobao.R.id.tvWx);
        sinaText = (TextView) findViewById(com.velvarix.leduobao.R.id.tvSina);

        initToolbar(toolbar, true, "");
        titleText.setText("账号管理");


        viewModel.getMeLiveData().observe(this, new Observer<Me>() {
            @Override
            public void onChanged(Me me) {
                 // A null reply or a false status is ignored, so the rows keep their previous
                 // state.
                 if(me!=null && me.isStatus()){
                     showBindState(me);
                 }
            }
        });

    }

    /**
     * 显示绑定状态
     */
    public void showBindState(Me me){
        // Expects a status-true Me to carry data, because every row below reads from it.
        Me.DataBean meData = me.getData();

        // A non-empty mobile counts as bound. The phone row gets no tap handler in either branch.
        if (!TextUtils.isEmpty(meData.getLogin_user_mobile())){
            phoneText.setEnabled(false);
            phoneText.setTextColor(getResources().getColor(com.velvarix.leduobao.R.color.white));
            phoneText.setText(meData.getLogin_user_mobile());
        }else {
            phoneText.setTextColor(getResources().getColor(com.velvarix.leduobao.R.color.col_fffb5054));
            phoneText.setText("未绑定");
        }
        // A bound row is disabled and shown in white, with the nickname. An unbound row uses the
        // highlight color, shows 未绑定, and gets a tap handler that starts authorization.
        if (meData.isIs_bind_wechat()){
            wxLayout.setEnabled(false);
            wxText.setTextColor(getResources().getColor(com.velvarix.leduobao.R.color.white));
            wxText.setText(meData.getWechat_nick_name());
        }else {
            wxText.setTextColor(getResources().getColor(com.velvarix.leduobao.R.color.col_fffb5054));
            wxText.setText("未绑定");
            wxLayout.setOnClickListener(view -> {
                UMShareConfig config = new UMShareConfig();
                // Set before each request so that getPlatformInfo goes through the platform's
                // authorization step.
                config.isNeedAuthOnGetUserInfo(true);
                UMShareAPI.get(AccountManagement.this).setShareConfig(config);
                // The WeChat path shows no loading dialog here; onComplete shows it just before
                // the bind call.
                if (UMShareAPI.get(AccountManagement.this).isInstall(AccountManagement.this, SHARE_MEDIA.WEIXIN)) {
                    UMShareAPI.get(AccountManagement.this).getPlatformInfo(AccountManagement.this, SHARE_MEDIA.WEIXIN, authListener);
                } else {
                    Toast.makeText(AccountManagement.this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
                }
            });
        }

        if (meData.isIs_bind_qq()){
            qqLayout.setEnabled(false);
            qqText.setTextColor(getResources().getColor(com.velvarix.leduobao.R.color.white));
            qqText.setText(meData.getQq_nick_name());
        }else {
            qqText.setTextColor(getResources().getColor(com.velvarix.leduobao.R.color.col_fffb5054));
            qqText.setText("未绑定");
            qqLayout.setOnClickListener(view -> {
                UMShareConfig config = new UMShareConfig();
                config.isNeedAuthOnGetUserInfo(true);
                UMShareAPI.get(AccountManagement.this).setShareConfig(config);
                // This dialog is closed by the missing-client branch, by authListener's error or
                // cancel callbacks, or by the outcome of the bind request.
                LoadingDialogHelper.getInstance().show(AccountManagement.this);
                if (UMShareAPI.get(AccountManagement.this).isInstall(AccountManagement.this, SHARE_MEDIA.QQ)) {
                    UMShareAPI.get(AccountManagement.this).getPlatformInfo(AccountManagement.this, SHARE_MEDIA.QQ, authListener);
                } else {
                    LoadingDialogHelper.getInstance().dismiss();
                    Toast.makeText(AccountManagement.this, "您的设备未安装QQ客户端", Toast.LENGTH_SHORT).show();
                }
            });
        }

        if (meData.isIs_bind_weibo()){
            sinaLayout.setEnabled(false);
            sinaText.setTextColor(getResources().getColor(com.velvarix.leduobao.R.color.white));
            sinaText.setText(meData.getWeibo_nick_name());
        }else {
            sinaText.setTextColor(getResources().getColor(com.velvarix.leduobao.R.color.col_fffb5054));
            sinaText.setText("未绑定");
            sinaLayout.setOnClickListener(view -> {
                UMShareConfig config = new UMShareConfig();
                config.isNeedAuthOnGetUserInfo(true);
                UMShareAPI.get(AccountManagement.this).setShareConfig(config);
                LoadingDialogHelper.getInstance().show(AccountManagement.this);
                if (UMShareAPI.get(AccountManagement.this).isInstall(AccountManagement.this, SHARE_MEDIA.SINA)) {
                    // For Weibo the dialog is dismissed before the request starts, and onComplete
                    // does not show it again for this platform.
                    LoadingDialogHelper.getInstance().dismiss();
                    UMShareAPI.get(AccountManagement.this).getPlatformInfo(AccountManagement.this, SHARE_MEDIA.SINA, authListener);
                } else {
                    Toast.makeText(AccountManagement.this, "您的设备未安装微博客户端", Toast.LENGTH_SHORT).show();
                    LoadingDialogHelper.getInstance().dismiss();
                }
            });
        }


    }

    /**
     * Receives the result of every getPlatformInfo call started from showBindState, whichever of
     * the three platforms was tapped.
     */
    public UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Missing values become "" so bindAccount never gets null strings from the auth map.
            String uid = data.get("uid");
            if (uid == null) {
                uid = "";
            }
            String name = data.get("name") == null ? "" : data.get("name");
            String avatar = data.get("iconurl");
            if (avatar == null) {
                avatar = "";
            }
            String gender = data.get("gender");
            if (gender == null) {
                gender = "";
            }
            String city = data.get("city");
            if (city == null) {
                city = "";
            }
            // The values set here are what bindAccount sends. A QQ reply sets "qq" and keeps the
            // map's uid, while a WeChat reply sets "wechat" and replaces uid with the openid
            // value.
            if (SHARE_MEDIA.QQ == platform) {
                AccountManagement.this.platform = "qq";
            } else if (SHARE_MEDIA.SINA == platform) {
                AccountManagement.this.platform = "weibo";
            } else if (SHARE_MEDIA.WEIXIN == platform) {
                // The dialog is shown only while the activity is alive, because this callback can
                // arrive after the activity has started finishing.
                if(isActivityAlive()) {
                    LoadingDialogHelper.getInstance().show(AccountManagement.this);
                }
                AccountManagement.this.platform = "wechat";
                uid = data.get("openid");
                if (uid == null){
                    uid = "";
                }
            }

            // The four trailing empty strings fill parameters this screen has no values for.
            ApiClient.getInstance().bindAccount(AccountManagement.this.platform, uid, name, avatar, gender, city, "", "", "", "", new ApiCallback<BindWX>() {
                @Override
                public void onSuccess(BindWX b) {
                    LoadingDialogHelper.getInstance().dismiss();
                    // A null body only dismisses the dialog and shows no message.
                    if (b != null) {
                        if (b.isStatus()) {
                            // Fetching again pushes a fresh Me through the LiveData, so
                            // showBindState redraws the newly bound row as disabled and white.
                            viewModel.fetchUserInfo();
                            // The data field is joined to a string, so a null shows as "null".
                            ToastUtils2.showToast(AccountManagement.this, "" + b.getData());
                        } else {
                            ToastUtils2.showToast(AccountManagement.this, "" + b.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    LoadingDialogHelper.getInstance().dismiss();
                    ToastUtils2.showMessage(AccountManagement.this, "绑定失败,请重试");
                }
            });

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // The throwable's own message is shown in a long toast.
            LoadingDialogHelper.getInstance().dismiss();
            Toast.makeText(AccountManagement.this, t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            LoadingDialogHelper.getInstance().dismiss();
            Toast.makeText(AccountManagement.this, "绑定取消了", Toast.LENGTH_LONG).show();

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK needs this result forwarded so that it can deliver the platform callback to
        // authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onDestroy() {
        // The loading dialog is a shared singleton, so it is dismissed here rather than left
        // attached to a dying activity.
        LoadingDialogHelper.getInstance().dismiss();
        // The SDK is released before super.onDestroy runs.
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume keeps the bind rows current after the user returns from another
        // screen.
        viewModel.fetchUserInfo();
    }

    public boolean isActivityAlive() {
        // True only while the activity is neither destroyed nor finishing.
        return !(isDestroyed() || isFinishing());
    }
}
