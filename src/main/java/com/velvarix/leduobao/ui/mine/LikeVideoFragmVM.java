/*
 * Fetches a page of the like-video list for an authorization token and page number, and publishes
 * successful results through two LiveData holders. loadLikeVideos delivers into likedVideoLiveData
 * and refreshLikeVideos into videoLiveData, so an observer must watch the holder that matches the
 * call it made. Both callbacks apply the same response codes: 402 and 406 sign the user out and
 * open login, 407 replaces the task with the repair screen, 401 only signs out, and any other code
 * publishes the body when its data is non-null and its status flag is set.
 */
package com.velvarix.leduobao.ui.mine;

import android.content.Intent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.bean.LikeVideo;
import com.velvarix.leduobao.ui.repair.RepairActivity;

import net.callback.ApiCallback;
import app.config.ApiClient;
import app.config.UserPrefs;
import app.common.log.AppLogger;
import app.util.ToastUtils2;

public class LikeVideoFragmVM extends ViewModel {

    public MutableLiveData<LikeVideo> likedVideoLiveData;
    public MutableLiveData<LikeVideo> videoLiveData;

    /**
     * Created on first access, so the public field stays null until this getter or a successful
     * load runs; observers should go through the getter.
     */
    public MutableLiveData<LikeVideo> getLikedVideoLiveData() {
        if (likedVideoLiveData == null) {
            likedVideoLiveData = new MutableLiveData<>();
        }
        return likedVideoLiveData;
    }

    public MutableLiveData<LikeVideo> getVideoLiveData() {
        if (videoLiveData == null){
            videoLiveData = new MutableLiveData<>();
        }
        return videoLiveData;
    }

    /**
     * Successful pages from this path land in likedVideoLiveData, never in videoLiveData.
     */
    public void loadLikeVideos(String authorization, int page){
        ApiClient.getInstance().getLikeVideoList(authorization, page, new ApiCallback<LikeVideo>() {
            @Override
            public void onSuccess(LikeVideo data) {
                if (data.getCode() == 402 || data.getCode() == 406){
                    ToastUtils2.showMessage(ShuaApplication.getContext(), "请重新登录");
                    UserPrefs.getInstance().logout(ShuaApplication.getContext());
                    Intent intent = new Intent(ShuaApplication.getContext(), LoginActivity.class);
                    // The application context is not an activity, so starting an activity from it
                    // needs FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ShuaApplication.getContext().startActivity(intent);
                }else if (data.getCode() == 407){
                    Intent intent = new Intent(ShuaApplication.getContext(), RepairActivity.class);
                    // CLEAR_TASK together with NEW_TASK empties the back stack, so the repair
                    // screen becomes the only activity and back cannot return to this list.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ShuaApplication.getContext().startActivity(intent);
                }else if (data.getCode() == 401){
                    // Unlike 402 and 406, this code clears the login state with no toast and no
                    // navigation.
                    UserPrefs.getInstance().logout(ShuaApplication.getContext());
                }else {
                    // A body with null data or a false status is dropped silently, so observers
                    // get no update and no error.
                    if (data.getData() != null) {
                        postLikeVideo(data);
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // Failures are only logged; neither LiveData changes, so the screen keeps its
                // previous value.
                AppLogger.log(errMsg);
            }

            public void postLikeVideo(LikeVideo data){
                if (data.isStatus()) {
                    // setValue must run on the main thread, so this relies on the callback being
                    // delivered there.
                    getLikedVideoLiveData().setValue(data);
                }
            }
        });
    }

    public void refreshLikeVideos(String authorization, int page){
        ApiClient.getInstance().getLikeVideoList(authorization, page, new ApiCallback<LikeVideo>() {
            @Override
            public void onSuccess(LikeVideo data) {
                // Here a null body is ignored before any code is read.
                if (data == null) return;
                if (data.getCode() == 402 || data.getCode() == 406){
                    ToastUtils2.showMessage(ShuaApplication.getContext(), "请重新登录");
                    UserPrefs.getInstance().logout(ShuaApplication.getContext());
                    Intent intent = new Intent(ShuaApplication.getContext(), LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ShuaApplication.getContext().startActivity(intent);
                }else if (data.getCode() == 401){
                    UserPrefs.getInstance().logout(ShuaApplication.getContext());
                }else if (data.getCode() == 407){
                    Intent intent = new Intent(ShuaApplication.getContext(), RepairActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ShuaApplication.getContext().startActivity(intent);
                }else {
                    if (data.getData() != null) {
                        postLikeVideo(data);
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                AppLogger.log(errMsg);
            }

            public void postLikeVideo(LikeVideo data){
                if (data.isStatus()) {
                    // The refresh path publishes to videoLiveData instead.
                    getVideoLiveData().setValue(data);
                }
            }
        });
    }

}
