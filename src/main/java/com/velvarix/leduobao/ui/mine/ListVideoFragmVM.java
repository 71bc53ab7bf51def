/*
 * Fetches a page of the user's video list for an authorization token and page number, and
 * publishes successful results through two LiveData holders. loadVideoList delivers into
 * refreshedVideoListLiveData and refreshVideoList into videoListLiveData, so observers must pair
 * each holder with the call that fills it. Both callbacks apply the same codes: 402 and 406 show a
 * toast, sign out and open login, 401 only signs out, 407 opens the repair screen on a cleared
 * task, and any other code publishes when data is non-null and status is true.
 */
package com.velvarix.leduobao.ui.mine;

import android.content.Intent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.bean.ListVideo;
import com.velvarix.leduobao.ui.repair.RepairActivity;

import net.callback.ApiCallback;
import app.config.ApiClient;
import app.config.UserPrefs;
import app.common.log.AppLogger;
import app.util.ToastUtils2;

public class ListVideoFragmVM extends ViewModel {

    public MutableLiveData<ListVideo> refreshedVideoListLiveData;
    public MutableLiveData<ListVideo> videoListLiveData;

    /**
     * Lazily created; the public field stays null until this getter or a successful load first
     * runs.
     */
    public MutableLiveData<ListVideo> getRefreshedVideoListLiveData() {
        if (refreshedVideoListLiveData == null){
            refreshedVideoListLiveData = new MutableLiveData<>();
        }
        return refreshedVideoListLiveData;
    }

    public MutableLiveData<ListVideo> getVideoListLiveData() {
        if (videoListLiveData == null){
            videoListLiveData = new MutableLiveData<>();
        }
        return videoListLiveData;
    }

    /**
     * Successful pages from this path go to refreshedVideoListLiveData.
     */
    public void loadVideoList(String authorization, int page){
        ApiClient.getInstance().getUserVideoList(authorization, page, new ApiCallback<ListVideo>() {
            @Override
            public void onSuccess(ListVideo data) {
                if (data.getCode() == 402 || data.getCode() == 406){
                    ToastUtils2.showMessage(ShuaApplication.getContext(), "请重新登录");
                    UserPrefs.getInstance().logout(ShuaApplication.getContext());
                    Intent intent = new Intent(ShuaApplication.getContext(), LoginActivity.class);
                    // Started from the application context rather than an activity, so
                    // FLAG_ACTIVITY_NEW_TASK is required.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ShuaApplication.getContext().startActivity(intent);
                }else if (data.getCode() == 401) {
                    // Clears the login state only; the user stays on the current screen with no
                    // toast.
                    UserPrefs.getInstance().logout(ShuaApplication.getContext());
                }else if (data.getCode() == 407){
                    Intent intent = new Intent(ShuaApplication.getContext(), RepairActivity.class);
                    // NEW_TASK plus CLEAR_TASK leaves the repair screen as the only activity, so
                    // back cannot return here.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ShuaApplication.getContext().startActivity(intent);
                }else {
                    // Null data or a false status is dropped silently, leaving observers on their
                    // last value.
                    if (data.getData() != null) {
                        postVideoList(data);
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // Only the message is logged; no LiveData changes on failure.
                AppLogger.log(errMsg);
            }

            public void postVideoList(ListVideo data){
                if (data.isStatus()) {
                    // setValue must run on the main thread, so this relies on the callback
                    // arriving there.
                    getRefreshedVideoListLiveData().setValue(data);
                }
            }
        });
    }

    /**
     * Successful pages from this path go to videoListLiveData.
     */
    public void refreshVideoList(String authorization, int page){
        ApiClient.getInstance().getUserVideoList(authorization, page, new ApiCallback<ListVideo>() {
            @Override
            public void onSuccess(ListVideo data) {
                if (data.getCode() == 402 || data.getCode() == 406){
                    ToastUtils2.showMessage(ShuaApplication.getContext(), "请重新登录");
                    UserPrefs.getInstance().logout(ShuaApplication.getContext());
                    Intent intent = new Intent(ShuaApplication.getContext(), LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ShuaApplication.getContext().startActivity(intent);
                }else if (data.getCode() == 401) {
                    UserPrefs.getInstance().logout(ShuaApplication.getContext());
                }else if (data.getCode() == 407){
                    Intent intent = new Intent(ShuaApplication.getContext(), RepairActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ShuaApplication.getContext().startActivity(intent);
                }else {
                    // Same filter as the load path: null data or a false status publishes nothing.
                    if (data.getData() != null) {
                        postVideoList(data);
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                AppLogger.log(errMsg);
            }

            public void postVideoList(ListVideo data){
                if (data.isStatus()) {
                    getVideoListLiveData().setValue(data);
                }
            }
        });
    }

}
