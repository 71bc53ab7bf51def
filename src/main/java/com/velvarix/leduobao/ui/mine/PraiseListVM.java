/*
 * Holds two LiveData streams of praise notifications for a view to observe. loadPraise and
 * loadLike both call ApiClient.getPraiseNotifications with the page number and differ only in
 * which stream gets the reply. The getters create each LiveData lazily, so observers and loaders
 * share one instance whichever runs first.
 */
package com.velvarix.leduobao.ui.mine;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.velvarix.leduobao.bean.Notificattuonpraise;

import net.callback.ApiCallback;
import app.config.ApiClient;
import app.common.log.AppLogger;

public class PraiseListVM extends ViewModel {
    public MutableLiveData<Notificattuonpraise> likeData, praiseData;
    public MutableLiveData<Notificattuonpraise> getPraiseData() {
        if (praiseData == null) {
            praiseData = new MutableLiveData<>();
        }
        return praiseData;
    }
    public MutableLiveData<Notificattuonpraise> getLikeData() {
        if (likeData == null) {
            likeData = new MutableLiveData<>();
        }
        return likeData;
    }

    /**
     * setValue must run on the main thread, so onSuccess is expected to be delivered there.
     */
    public void loadPraise(int page) {
        ApiClient.getInstance().getPraiseNotifications(page,new ApiCallback<Notificattuonpraise>() {
            @Override
            public void onSuccess(Notificattuonpraise distilleryBrandListData) {
                // Replies with a false status are dropped, so observers keep the previous value.
                // Failures below are only logged.
                if (distilleryBrandListData.isStatus()) {
                    getPraiseData().setValue(distilleryBrandListData);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                AppLogger.log(errorMsg);
            }
        });
    }
    /**
     * Uses the same endpoint as loadPraise but delivers to likeData.
     */
    public void loadLike(int page) {
        ApiClient.getInstance().getPraiseNotifications(page,new ApiCallback<Notificattuonpraise>() {
            @Override
            public void onSuccess(Notificattuonpraise distilleryBrandListData) {
                if (distilleryBrandListData.isStatus()) {
                    getLikeData().setValue(distilleryBrandListData);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                AppLogger.log(errorMsg);
            }
        });
    }

}
