/*
 * Fetches the current user's profile, publishes it through LiveData and handles expired sessions
 * in one place. fetchUserInfo sorts the response by code: 402 or 406 log the user out and open
 * LoginActivity from the application context, 401 logs out without a message, and anything else
 * with data goes to handleMeData. handleMeData posts the profile to meLiveData and copies its
 * flags into UserPrefs and static fields on ShuaApplication.
 */
package com.velvarix.leduobao.ui.mine;

import android.content.Intent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.bean.Me;

import net.callback.ApiCallback;
import app.config.ApiClient;
import app.config.UserPrefs;
import app.common.log.AppLogger;
import app.util.ToastUtils2;

public class MineFragmVM extends ViewModel {
    /**
     * Starts as null and is created on first access by getMeLiveData, so callers should go through
     * the getter.
     */
    public MutableLiveData<Me> meLiveData;

    public MutableLiveData<Me> getMeLiveData() {
        if (meLiveData == null) {
            meLiveData = new MutableLiveData<>();
        }
        return meLiveData;
    }

    /**
     * 获取个人信息
     */
    public void fetchUserInfo() {
        ApiClient.getInstance().getUserInfo(new ApiCallback<Me>() {
            @Override
            public void onSuccess(Me me) {
                if(me.getCode()==402||me.getCode()==406){
                    ToastUtils2.showMessage(ShuaApplication.getContext(),"请重新登录");
                    UserPrefs.getInstance().logout(ShuaApplication.getContext());
                    Intent intent = new Intent(ShuaApplication.getContext(), LoginActivity.class);
                    // The start is made from the application context rather than an activity, so
                    // FLAG_ACTIVITY_NEW_TASK is required.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ShuaApplication.getContext().startActivity(intent);
                }else{
                    if(me.getCode()==401){
                        UserPrefs.getInstance().logout(ShuaApplication.getContext());
                    }else {
                        if (me.getData() != null) {
                            handleMeData(me);
                        } else {
                          // Missing data with code 200 is silent; any other code shows the raw
                          // number in a toast.
                          if(me.getCode()!=200){
                              ToastUtils2.showMessage(ShuaApplication.getContext(), "error code is  " + me.getCode());
                          }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                AppLogger.log(errMsg);
            }
        });

    }

    private void handleMeData(Me me) {
        // Only responses with status true are published, and the extra fields are copied only when
        // data is present.
        if (me.isStatus()) {
            MineFragmVM.this.getMeLiveData().setValue(me);
            if(me.getData()!=null) {
                UserPrefs.getInstance().setNewOrOld(me.getData().isNew_or_old());
                ShuaApplication.isPrivacyAgreed=me.getData().isGame_status();
                ShuaApplication.newThreeCashStatus=me.getData().isNew_three_cash_status();
                ShuaApplication.isWechatBound=me.getData().isIs_bind_wechat();
                UserPrefs.getInstance().setWebchatName(me.getData().getWechat_nick_name());
            }
        }
    }
}
