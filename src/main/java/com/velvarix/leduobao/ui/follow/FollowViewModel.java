/*
 * Keeps LiveData for two video feeds plus a fixed message string. loadFollowVideos and
 * loadRecommendVideos each request one page of videos at a cursor from the same
 * ApiClient.loadVideoList call, and publish the page into the matching LiveData. On failure they
 * publish null instead of a page. Both feeds are created lazily through their getters, so
 * observers and load callbacks share one instance.
 */
package com.velvarix.leduobao.ui.follow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.velvarix.leduobao.bean.BaseListData;
import com.velvarix.leduobao.bean.VideoInfo;

import net.callback.ApiCallback;
import app.config.ApiClient;

public class FollowViewModel extends ViewModel {

    /**
     * Set once in the constructor and never changed here, so observers of getMessage always see
     * that initial text.
     */
    public MutableLiveData<String> message;
    public MutableLiveData<BaseListData<VideoInfo>> video;
    public MutableLiveData<BaseListData<VideoInfo>> recommendVideoList;

    public FollowViewModel() {
        message = new MutableLiveData<>();
        message.setValue("This is dashboard fragment");
    }

    /**
     * Lazily created on first access. An observer that subscribes before any load gets the same
     * instance that the load callbacks later fill.
     */
    public MutableLiveData<BaseListData<VideoInfo>> getFollowVideoList() {
        if (video == null) {
            video = new MutableLiveData<>();
        }
        return video;
    }

    public MutableLiveData<BaseListData<VideoInfo>> getRecommendVideoList() {
        if (recommendVideoList == null) {
            recommendVideoList = new MutableLiveData<>();
        }
        return recommendVideoList;
    }

    public LiveData<String> getMessage() {
        return message;
    }

    public void loadFollowVideos(int cursor) {
        ApiClient.getInstance().loadVideoList(cursor, new ApiCallback<BaseListData<VideoInfo>>() {
            @Override
            public void onSuccess(BaseListData<VideoInfo> videoInfoBaseListData) {
                // setValue must run on the main thread, so this relies on ApiCallback being
                // invoked there; on a background thread it would throw.
                getFollowVideoList().setValue(videoInfoBaseListData);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Null marks a failed load and replaces any page published before; the error code
                // and message are dropped.
                getFollowVideoList().setValue(null);
            }
        });
    }

    /**
     * Same endpoint and cursor handling as loadFollowVideos; only the LiveData that receives the
     * result differs.
     */
    public void loadRecommendVideos(int cursor) {
        ApiClient.getInstance().loadVideoList(cursor, new ApiCallback<BaseListData<VideoInfo>>() {
            @Override
            public void onSuccess(BaseListData<VideoInfo> videoInfoBaseListData) {
                getRecommendVideoList().setValue(videoInfoBaseListData);
            }

            @Override
            public void onFailure(int code, String msg) {
                getRecommendVideoList().setValue(null);
            }
        });
    }
}
