/*
 * Hosts a full-size AlivcVideoListView that plays videos page by page, fed by one
 * LittleVideoListAdapter created with it in the constructor. The list view handles paging and
 * playback, and the adapter holds the item list that positions index into. A double tap likes the
 * item at the tapped position. Comment and share callbacks from the adapter go to the host's
 * OnItemClickListener, and an ad tap opens its jump URL. Hosts pass data through setVideoData and
 * drive playback with pause, resume and stop. destroy releases both the list view and the adapter.
 */
package com.velvarix.leduobao.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.aliyun.apsara.alivclittlevideo.net.data.LittleMineVideoInfo;
import com.aliyun.apsara.alivclittlevideo.view.video.BaseVideoSourceModel;
import com.aliyun.apsara.alivclittlevideo.view.video.OnStsInfoExpiredListener;
import com.aliyun.apsara.alivclittlevideo.view.video.videolist.AlivcVideoListView;
import com.aliyun.svideo.base.sts.StsTokenInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放页的播放view：用LittleVideoListAdapter在AlivcVideoListView里一页一个地播放视频，
 * 把条目上的点击交给OnItemClickListener
 */
public class AlivcVideoPlayView extends FrameLayout {

    private final AlivcVideoListView videoListView;
    private final LittleVideoListAdapter adapter;
    /**
     * Stays null until setOnItemClickListener is called. Each forward checks for null, so an event
     * that comes before then is dropped.
     */
    private OnItemClickListener onItemClickListener;
    private OnVideoDeleteListener onVideoDeleteListener;

    public AlivcVideoPlayView(@NonNull Context context) {
        this(context, null);
    }

    public AlivcVideoPlayView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        videoListView = new AlivcVideoListView(context);
        addView(videoListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        adapter = new LittleVideoListAdapter(context);
        // The adapter is attached before the double-tap listener and the adapter listener below
        // are set, and both read adapter.getDataList().
        videoListView.setAdapter(adapter);
        // 双击点赞
        videoListView.setOnDoubleClickListener(position -> {
            // The list view supplies the position, which is checked against the adapter's list. A
            // tap reported at -1 or at the list size does nothing.
            if (position >= 0 && position < adapter.getDataList().size()) {
                adapter.likeOnDoubleTap(adapter.getDataList().get(position));
            }
        });
        adapter.setListener(new LittleVideoListAdapter.VideoAdapterListener() {
            @Override
            public void onVideoClick() {
            }

            @Override
            public void onCommentClick(String vid, String avatarUrl, int count, int position) {
                if (onItemClickListener != null) {
                    onItemClickListener.onCommentClick(vid, avatarUrl, count, position);
                }
            }

            @Override
            public void onAdClick(String linkType, String jumpUrl) {
                // Only jumpUrl is used, and a null or empty one does nothing.
                if (TextUtils.isEmpty(jumpUrl)) {
                    return;
                }
                // NEW_TASK lets the activity start even when this view's context is not an
                // activity.
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(jumpUrl))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }

            @Override
            public void onAdDetailClick() {
            }

            @Override
            public void onShared() {
                // Share uses the list view's current position, not a position passed in. Nothing
                // is sent while that position is outside the data.
                BaseVideoSourceModel model = currentModel();
                if (onItemClickListener != null && model != null) {
                    // Appending "" turns the id into text whatever its type.
                    onItemClickListener.onShareClick(model.getId() + "", model.getFirstFrame());
                }
            }

            @Override
            public void onDownloadClick(int adapterPosition) {
            }

            @Override
            public void onPageChanged() {
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    /**
     * 设置要播放的视频，从position开始
     */
    public void setVideoData(ArrayList<LittleMineVideoInfo.VideoListBean> list, int position) {
        videoListView.setData(list, position);
    }

    /**
     * 评论数变化：更新position这一条（video id相同时）的评论数
     */
    public void updateCommentCount(int position, int commentCount, String videoId) {
        List<BaseVideoSourceModel> list = adapter.getDataList();
        // An out-of-range position is ignored. This includes any position in an empty list.
        if (position < 0 || position >= list.size()) {
            return;
        }
        BaseVideoSourceModel model = list.get(position);
        // The count changes only for a VideoListBean whose id, as text, equals videoId. For
        // example, id 42 matches "42". If the item at that position is now a different video,
        // nothing changes.
        if (model instanceof LittleMineVideoInfo.VideoListBean && String.valueOf(model.getId()).equals(videoId)) {
            ((LittleMineVideoInfo.VideoListBean) model).setCommentCount(commentCount);
        }
    }

    public AlivcVideoListView getVideoListView() {
        return videoListView;
    }

    public void setOnRefreshDataListener(AlivcVideoListView.OnRefreshDataListener listener) {
        videoListView.setOnRefreshDataListener(listener);
    }

    public void setOnStsInfoExpiredListener(OnStsInfoExpiredListener listener) {
        videoListView.setOnStsInfoExpiredListener(listener);
    }

    public void setOnVideoDeleteListener(OnVideoDeleteListener listener) {
        this.onVideoDeleteListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void updateStsInfo(StsTokenInfo info) {
        videoListView.setStsInfo(info);
    }

    public void finishRefresh() {
        videoListView.finishRefresh();
    }

    public void pausePlay() {
        videoListView.pausePlay();
    }

    public void resumePlay() {
        videoListView.resumePlay();
    }

    public void stopPlay() {
        videoListView.stopPlay();
    }

    public void destroy() {
        // The list view is torn down before the adapter is released. Both fields are final, so
        // this instance is not rebuilt after destroy.
        videoListView.destroy();
        adapter.release();
    }

    private BaseVideoSourceModel currentModel() {
        // Returns null when the current position is outside the adapter's data, for example when
        // the list is empty.
        int position = videoListView.getCurrentPosition();
        List<BaseVideoSourceModel> list = adapter.getDataList();
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    public interface OnVideoDeleteListener {
        void onDeleteVideo(LittleMineVideoInfo.VideoListBean item);
    }

    /**
     * This class calls only onCommentClick and onShareClick.
     */
    public interface OnItemClickListener {
        void onBackClick();

        void onShareClick(String videoId, String coverUrl);

        void onCommentClick(String videoId, String videoUrl, int currentPosition, int videoId1);

        void onLikeClick();

        void onFollowClick();

        void onAvatarClick();
    }
}
