/*
 * Fetches withdrawal details through ApiClient and publishes them in a LiveData for observers, and
 * each loadWithdrawInfo call replaces the previous value.
 */
package com.velvarix.leduobao.ui.home;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.WithdrawInfo;

import app.config.ApiClient;
import app.config.BaseResponseHandler;

public class WithdrawViewModel extends ViewModel {

    public MutableLiveData<WithdrawInfo> withdrawInfo;

    public WithdrawViewModel() {
        withdrawInfo = new MutableLiveData<>();
    }

    public void loadWithdrawInfo() {
        ApiClient.getInstance().getWithdrawInfo(new BaseResponseHandler<BaseData<WithdrawInfo>>() {
            @Override
            public void onDataReceived(BaseData<WithdrawInfo> it) {
                // A null response and every code other than 200 both publish null, so observers
                // must treat null as a failed load.
                if (it != null && it.getCode() == 200) {
                    withdrawInfo.setValue(it.getData());
                } else {
                    withdrawInfo.setValue(null);
                }
            }
        });
    }
}
