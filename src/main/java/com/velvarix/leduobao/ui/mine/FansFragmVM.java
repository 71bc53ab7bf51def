/*
 * Fetches one page of a user's fans and publishes it through one of two LiveData fields.
 * loadFansPage sets fansLiveData, and refreshFansPage sets focusLiveData through
 * getRefreshLiveData. Both getters create their field on first use, so callbacks and observers
 * share one instance. Only responses whose status is true are published. A false status is
 * dropped, and a failure is only logged, so observers get no update in either case.
 */
package com.velvarix.leduobao.ui.mine;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.velvarix.leduobao.bean.FansList;

import net.callback.ApiCallback;
import app.config.ApiClient;
import app.common.log.AppLogger;

public class FansFragmVM extends ViewModel {

    /**
     * focusLiveData receives refresh results and fansLiveData receives load results.
     */
    public MutableLiveData<FansList> focusLiveData,fansLiveData;

    public MutableLiveData<FansList> getFansLiveData() {
        if (fansLiveData == null) {
            fansLiveData = new MutableLiveData<>();
        }
        return fansLiveData;
    }

    /**
     * Returns focusLiveData, the field refreshFansPage fills.
     */
    public  MutableLiveData<FansList> getRefreshLiveData() {
        if (focusLiveData == null) {
            focusLiveData = new MutableLiveData<>();
        }
        return focusLiveData;
    }

    /**
     * setValue may only be called on the main thread, so this callback must be delivered there.
     */
    public void loadFansPage(String user_id,int page){
        ApiClient.getInstance().getFansList(user_id,page,new ApiCallback<FansList>() {
            @Override
            public void onSuccess(FansList data) {
                if (data.isStatus()){
                    getFansLiveData().setValue(data);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                AppLogger.log(msg);
            }
        });
    }

    /**
     * Sends the same request as loadFansPage and differs only in which LiveData receives the page.
     */
    public void refreshFansPage(String user_id,int page){
        ApiClient.getInstance().getFansList(user_id,page, new ApiCallback<FansList>() {
            @Override
            public void onSuccess(FansList data) {
                if (data.isStatus()) {
                    getRefreshLiveData().setValue(data);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                AppLogger.log(msg);
            }
        });
    }

}
