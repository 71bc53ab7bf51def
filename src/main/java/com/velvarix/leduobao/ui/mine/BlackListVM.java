/*
 * Holds blacklist pages as LiveData for observers. loadBlackList requests a page and checks the
 * response code in order. 402 or 406 logs out and opens the login screen. 407 opens RepairActivity
 * in a fresh task. 401 only logs out. Any other reply with non-null data and a true status is set
 * on blackListData. Request failures are only logged.
 */
package com.velvarix.leduobao.ui.mine;

import android.content.Intent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.bean.BlackList;
import com.velvarix.leduobao.ui.repair.RepairActivity;

import net.callback.ApiCallback;
import app.config.ApiClient;
import app.config.UserPrefs;
import app.common.log.AppLogger;
import app.util.ToastUtils2;

public class BlackListVM extends ViewModel {

    public MutableLiveData<BlackList> blackListData;
    public MutableLiveData<BlackList> blackListCache;


    /**
     * Both getters create their LiveData on first call. The public fields stay null until a getter
     * runs, so callers should go through the getters.
     */
    public MutableLiveData<BlackList> getBlackListCache() {
        if (blackListCache == null) {
            this.blackListCache = new MutableLiveData<BlackList>();
        }
        return this.blackListCache;
    }

    public MutableLiveData<BlackList> getBlackListData() {
        if (blackListData == null) {
            this.blackListData = new MutableLiveData<BlackList>();
        }
        return this.blackListData;
    }


    public void loadBlackList(int page) {
        ApiClient.getInstance().getBlackListPage(page, new ApiCallback<BlackList>() {
            @Override
            public void onSuccess(BlackList blackList) {

                // LoginActivity is started from the application context, which is not an activity,
                // so FLAG_ACTIVITY_NEW_TASK is needed.
                if (blackList.getCode() == 402 || blackList.getCode() == 406) {
                    // 请重新登录
                    ToastUtils2.showToast(ShuaApplication.getContext(), "请重新登录");
                    UserPrefs.getInstance().logout(ShuaApplication.getContext());
                    Intent intent = new Intent(ShuaApplication.getContext(), LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ShuaApplication.getContext().startActivity(intent);
                } else if (blackList.getCode() == 407) {
                    Intent intent = new Intent(ShuaApplication.getContext(), RepairActivity.class);
                    // CLEAR_TASK with NEW_TASK clears the existing activities, leaving
                    // RepairActivity as the task's only screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ShuaApplication.getContext().startActivity(intent);
                } else if (blackList.getCode() == 401) {
                    // 401 clears the login but opens no screen.
                    UserPrefs.getInstance().logout(ShuaApplication.getContext());
                } else if (blackList.getData() != null) {
                    handleBlackList(blackList);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Only the message is logged. No LiveData changes and the code is ignored.
                AppLogger.log(message);
            }

            public void handleBlackList(BlackList blackList) {
                // A false status drops the page. setValue is a main-thread LiveData call, so this
                // callback has to run on the main thread.
                if (blackList.isStatus()) {
                    getBlackListData().setValue(blackList);
                }
            }
        });

    }

}
