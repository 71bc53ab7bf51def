/*
 * Mirrors FansFragmVM for the list of users someone follows. loadFocusPage publishes through
 * getFocusLiveData and refreshFocusPage through getRefreshLiveData. Both getters create their
 * field on first use, and only responses with status true are published. Failures are only logged.
 * Each getter returns the field whose name is the other one's.
 */
package com.velvarix.leduobao.ui.mine;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.velvarix.leduobao.bean.FocusList;

import net.callback.ApiCallback;
import app.config.ApiClient;
import app.common.log.AppLogger;

public class FocusFragmVM extends ViewModel {

    /**
     * refreshLiveData receives load results and focusLiveData receives refresh results.
     */
    public MutableLiveData<FocusList> focusLiveData,refreshLiveData;

    /**
     * Returns refreshLiveData, the field loadFocusPage fills.
     */
    public MutableLiveData<FocusList> getFocusLiveData() {
        if (refreshLiveData == null) {
            refreshLiveData = new MutableLiveData<>();
        }
        return refreshLiveData;
    }

    /**
     * Returns focusLiveData, the field refreshFocusPage fills.
     */
    public  MutableLiveData<FocusList> getRefreshLiveData() {
        if (focusLiveData == null) {
            focusLiveData = new MutableLiveData<>();
        }
        return focusLiveData;
    }

    public void loadFocusPage(String user_id,int page){
        ApiClient.getInstance().getFocusList(user_id,page,new ApiCallback<FocusList>() {
            @Override
            public void onSuccess(FocusList data) {
                if (data.isStatus()){
                    getFocusLiveData().setValue(data);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                AppLogger.log(msg);
            }
        });
    }

    /**
     * Sends the same request as loadFocusPage and differs only in which LiveData receives the
     * page.
     */
    public void refreshFocusPage(String user_id,int page){
        ApiClient.getInstance().getFocusList(user_id,page, new ApiCallback<FocusList>() {
            @Override
            public void onSuccess(FocusList data) {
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
