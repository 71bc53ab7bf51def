/*
 * Loads another user's profile for FriendsDetailsActivity. Both loaders call ApiClient.getUserInfo
 * and, on success, set the result on the LiveData returned by getDetailsLiveData, which the
 * activity observes. Failures are only logged.
 */
package com.velvarix.leduobao.ui.mine;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.velvarix.leduobao.bean.Me;

import app.config.ApiClient;
import app.common.log.AppLogger;
import net.callback.ApiCallback;

public class FriedsDetailsVM extends ViewModel {

    public MutableLiveData<Me> otherLiveData;
    public MutableLiveData<Me> detailsLiveData;

    /**
     * Returns the detailsLiveData field, created on the first call. The loaders post through
     * getDetailsLiveData, which returns the other field.
     */
    public MutableLiveData<Me> getOtherLiveData() {
        if (detailsLiveData == null) {
            detailsLiveData = new MutableLiveData<>();
        }
        return detailsLiveData;
    }

    /**
     * Returns the otherLiveData field, created on the first call. Both loaders set values on it,
     * and the activity observes it.
     */
    public MutableLiveData<Me> getDetailsLiveData() {
        if (otherLiveData == null) {
            otherLiveData = new MutableLiveData<>();
        }
        return otherLiveData;
    }

    public void loadUserDetails(String ueserId) {
        ApiClient.getInstance().getUserInfo(ueserId, new ApiCallback<Me>() {
            @Override
            public void onSuccess(Me result) {
                // A false status posts nothing, so observers keep the previous value.
                if (result.isStatus()) {
                    getDetailsLiveData().setValue(result);
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                AppLogger.log(msg);
            }
        });
    }

    public void loadUserDetailsChecked(String userId) {
        ApiClient.getInstance().getUserInfo(userId, new ApiCallback<Me>() {
            @Override
            public void onSuccess(Me result) {
                // Also requires non-null data, because FriendsDetailsActivity.showUser reads
                // getData without a check.
                if (result.isStatus() && result.getData()!=null) {
                    getDetailsLiveData().setValue(result);
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                AppLogger.log(msg);
            }
        });
    }

}
