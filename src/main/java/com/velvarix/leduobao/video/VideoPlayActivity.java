/*
 * Hosts a vertical short-video player for a list of videos handed over in the launching Intent,
 * with a bottom-sheet comment panel over it. initView creates the network watchdog and the play
 * view, then turns whichever serialized list extras are present into
 * LittleMineVideoInfo.VideoListBean entries in one shared list and passes it to the player with a
 * start position. Three static nested listeners hold the activity through weak references and use
 * the static getters to reach the player: one handles pull-to-refresh and load-more, one applies
 * refreshed STS tokens, and one requests a new token after the network reconnects. Comment counts
 * changed elsewhere arrive as EventBus events and are written into the player's data and into the
 * item views on screen.
 */
package com.velvarix.leduobao.video;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.aliyun.apsara.alivclittlevideo.net.NetWatchdog;
import com.aliyun.apsara.alivclittlevideo.net.data.LittleMineVideoInfo;
import com.aliyun.apsara.alivclittlevideo.sts.OnStsResultListener;
import com.aliyun.apsara.alivclittlevideo.sts.StsInfoManager;
import com.aliyun.apsara.alivclittlevideo.view.video.BaseVideoSourceModel;
import com.aliyun.apsara.alivclittlevideo.view.video.OnStsInfoExpiredListener;
import com.aliyun.apsara.alivclittlevideo.view.video.videolist.AlivcVideoListView;
import com.aliyun.svideo.base.sts.StsTokenInfo;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.base.BaseActivity;
import com.velvarix.leduobao.bean.HotData1;
import com.velvarix.leduobao.bean.HotVideoList;
import com.velvarix.leduobao.bean.LikeVideo;
import com.velvarix.leduobao.bean.ListVideo;
import com.velvarix.leduobao.bean.MeLikeVideoList;
import com.velvarix.leduobao.bean.MoreMeVideoList;
import com.velvarix.leduobao.bean.VideoInfo;
import com.velvarix.leduobao.bean.VideoList;
import com.velvarix.leduobao.ui.home.HomeCommentFragment;

import app.core.common.event.CommentCountEvent;
import app.ui.kit.base.text.CountFormatter;

import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Full-screen activity whose lifecycle callbacks forward to the play view and the network
 * watchdog.
 */
public class VideoPlayActivity extends BaseActivity {

    /**
     * Set by initPlayView and read by the nested listeners through getPlayView.
     */
    public AlivcVideoPlayView playView;
    /**
     * Shared by every Intent-extra branch in initView; each branch appends to it, so if several
     * extras are present the list holds all of their videos in branch order.
     */
    public ArrayList<LittleMineVideoInfo.VideoListBean> videoList = new ArrayList<>();
    /**
     * Created during field initialization, so it posts to the looper of the thread that builds the
     * activity; RefreshDataListener uses it for the delayed finishRefresh.
     */
    public Handler handler = new Handler();

    /**
     * Lets the static nested listeners reach the player of the activity they hold weakly without
     * keeping an implicit reference to the outer instance.
     */
    public static AlivcVideoPlayView getPlayView(VideoPlayActivity activity) {
        return activity.playView;
    }

    public static Handler getHandler(VideoPlayActivity activity) {
        return activity.handler;
    }

    /**
     * Null until the first showCommentFragment call; each later call replaces it with a new
     * instance.
     */
    public HomeCommentFragment commentFragment;

    /**
     * Called from the sheet's onDismiss callback; does nothing if no comment panel was ever shown.
     */
    public void removeCommentFragment() {
        if (commentFragment == null) return;
        removeFragment((Fragment) commentFragment);
    }

    /**
     * Despite its name, this expands the comment sheet; showCommentFragment calls it 200 ms after
     * adding the fragment.
     */
    public void dismissComment() {
        if (commentFragment == null) return;
        commentFragment.expandSheet();
    }

    /**
     * Created in initNetWatchdog; onStart and onStop start and stop it, so it must exist before
     * onStart runs.
     */
    public NetWatchdog netWatchdog;

    /**
     * The watchdog and the play view are set up first because every branch below calls
     * playView.setVideoData.
     */
    @Override
    public void initView() {
        initToolbar((Toolbar) findViewById(com.luck.picture.lib.R.id.toolbar), true, "");


        initNetWatchdog();
        initPlayView();

        // Index of the video to start on inside the final videoList; defaults to 0 when the extra
        // is missing.
        int position = getIntent().getIntExtra("position", 0);
        boolean publish = getIntent().getBooleanExtra("is_publish", false);
        // Each extra is read from the same Intent; the launcher sets the one for its source
        // screen, and each non-null one runs its own conversion block below.
        VideoList dataList = (VideoList) getIntent().getSerializableExtra("dataList");
        MoreMeVideoList moreMeList = (MoreMeVideoList) getIntent().getSerializableExtra("moreMeList");
        MeLikeVideoList moreLikeList = (MeLikeVideoList) getIntent().getSerializableExtra("moreLikeList");
        VideoList searchList = (VideoList) getIntent().getSerializableExtra("searchList");
        VideoInfo hotdataList = (VideoInfo) getIntent().getSerializableExtra("hotdataList");
        HotVideoList hotdataListItem = (HotVideoList) getIntent().getSerializableExtra("hotdataListitem");

        // Maps VideoInfo entries field by field, including the uploader and follow status; the
        // share URL is set to the media URL.
        if (dataList != null) {
            for (VideoInfo videosBean : dataList.getDataList()) {
                LittleMineVideoInfo.VideoListBean video = new LittleMineVideoInfo.VideoListBean();
                video.setVideoId(videosBean.getMedia_id());
                video.setVideoUrl(videosBean.getMedia_url());
                video.setFirstFrameUrl(videosBean.getAvatar());
                video.setDescription(videosBean.getDescription());
                BaseVideoSourceModel.UserBean user = new BaseVideoSourceModel.UserBean();
                user.setAvatarUrl(videosBean.getUser().getAvatar());
                user.setUserId(videosBean.getUser().getId() + "");
                user.setUserName(videosBean.getUser().getName());
                video.setUser(user);
                video.setType(videosBean.getType());
                video.setId(videosBean.getId());
                video.setShareUrl(videosBean.getMedia_url());
                video.setTitle(videosBean.getTitle());
                video.setLocation(videosBean.getLocation());
                video.setCommentCount(videosBean.getComment_count());
                video.setPraiseCount(videosBean.getPraise_count());
                video.setForwardCount(videosBean.getForward_count());
                video.setFollow_status(videosBean.getFollow_status());
                videoList.add(video);
            }
            // Hands the whole accumulated list to the player together with the start position.
            playView.setVideoData(videoList, position);
        }

        // Videos from the user's own list; this block also copies link type and jump URL and marks
        // every entry with the is_publish flag from the Intent.
        if (moreMeList != null) {
            for (ListVideo.DataBean dataBean : moreMeList.getDataList()) {
                LittleMineVideoInfo.VideoListBean video = new LittleMineVideoInfo.VideoListBean();
                video.setVideoId(dataBean.getMedia_id());
                video.setVideoUrl(dataBean.getMedia_url());
                video.setFirstFrameUrl(dataBean.getAvatar());
                video.setDescription(dataBean.getDescription());
                BaseVideoSourceModel.UserBean user = new BaseVideoSourceModel.UserBean();
                user.setAvatarUrl(dataBean.getUser().getAvatar());
                user.setUserId(dataBean.getUser().getId() + "");
                user.setUserName(dataBean.getUser().getName());
                video.setUser(user);
                video.setType(dataBean.getType());
                video.setId(dataBean.getId());
                video.setShareUrl(dataBean.getMedia_url());
                video.setTitle(dataBean.getTitle());
                video.setLocation(dataBean.getLocation());
                video.setCommentCount(dataBean.getComment_count());
                video.setPraiseCount(dataBean.getPraise_count());
                video.setForwardCount(dataBean.getForward_count());
                video.link_type = dataBean.getLink_type();
                video.jump_url = dataBean.getJump_url();
                // publish defaults to false when the Intent carries no is_publish extra.
                video.setPublish(publish);
                videoList.add(video);
            }
            playView.setVideoData(videoList, position);
        }

        // Liked videos: media fields come from getLikable(), while the uploader comes from
        // getVideo().getUser().
        if (moreLikeList != null) {
            for (LikeVideo.DataBean dataBean : moreLikeList.getDataList()) {
                LittleMineVideoInfo.VideoListBean video = new LittleMineVideoInfo.VideoListBean();
                video.setVideoId(dataBean.getLikable().getMedia_id());
                video.setVideoUrl(dataBean.getLikable().getMedia_url());
                video.setFirstFrameUrl(dataBean.getLikable().getAvatar());
                video.setDescription(dataBean.getLikable().getDescription());
                BaseVideoSourceModel.UserBean user = new BaseVideoSourceModel.UserBean();

                // When no uploader is present the video gets no user object at all, unlike the
                // hot-video single branch, which always attaches one.
                ListVideo.DataBean.UserBean dataBeanUser = dataBean.getVideo().getUser();
                if (dataBeanUser != null) {
                    user.setAvatarUrl(dataBeanUser.getAvatar());
                    user.setUserId(dataBeanUser.getId() + "");
                    user.setUserName(dataBeanUser.getName());
                    video.setUser(user);
                }
                video.setType(dataBean.getLikable().getType());
                // The entry id is the liked item's id taken from the like record, not an id read
                // from the likable object.
                video.setId(dataBean.getLikable_id());
                video.setShareUrl(dataBean.getLikable().getMedia_url());
                video.setTitle(dataBean.getLikable().getTitle());
                video.setLocation(dataBean.getLikable().getLocation());
                video.setCommentCount(dataBean.getLikable().getComment_count());
                video.setPraiseCount(dataBean.getLikable().getPraise_count());
                video.setForwardCount(dataBean.getLikable().getForward_count());
                video.link_type = dataBean.getLikable().getLink_type();
                video.jump_url = dataBean.getLikable().getJump_url();
                videoList.add(video);
            }
            playView.setVideoData(videoList, position);
        }

        // Search results carry only a user id, so the user is built with an empty name and no
        // avatar, and no type is set.
        if (searchList != null) {
            for (VideoInfo videosBean : searchList.getDataList()) {
                LittleMineVideoInfo.VideoListBean video = new LittleMineVideoInfo.VideoListBean();
                video.setVideoId(videosBean.getMedia_id());
                video.setVideoUrl(videosBean.getMedia_url());
                video.setFirstFrameUrl(videosBean.getAvatar());
                video.setDescription(videosBean.getDescription());
                BaseVideoSourceModel.UserBean user = new BaseVideoSourceModel.UserBean();
                // Appending an empty string turns the numeric user id into the String the UserBean
                // expects, e.g. 42 becomes "42".
                user.setUserId(videosBean.getUser_id() + "");
                user.setUserName("");
                video.setUser(user);
                video.setId(videosBean.getId());
                video.setShareUrl(videosBean.getMedia_url());
                video.setTitle(videosBean.getTitle());
                video.setLocation(videosBean.getLocation());
                video.setCommentCount(videosBean.getComment_count());
                video.setPraiseCount(videosBean.getPraise_count());
                video.setForwardCount(videosBean.getForward_count());
                videoList.add(video);
            }
            playView.setVideoData(videoList, position);
        }

        // A single hot video rather than a list: one entry is appended, so with the default
        // position 0 the player starts on it when no other extra is present.
        if (hotdataList != null) {
            LittleMineVideoInfo.VideoListBean video = new LittleMineVideoInfo.VideoListBean();
            video.setVideoId(hotdataList.getMedia_id());
            video.setVideoUrl(hotdataList.getMedia_url());
            video.setFirstFrameUrl(hotdataList.getAvatar());
            video.setDescription(hotdataList.getDescription());
            BaseVideoSourceModel.UserBean user = new BaseVideoSourceModel.UserBean();
            VideoInfo.User dataBeanUser = hotdataList.getUser();
            // A user object is attached even if the source has no user, leaving its fields unset
            // in that case.
            if (dataBeanUser != null) {
                user.setAvatarUrl(dataBeanUser.getAvatar());
                user.setUserId(dataBeanUser.getId() + "");
                user.setUserName(dataBeanUser.getName());
            }
            video.setUser(user);
            video.setType(hotdataList.getType());
            video.setId(hotdataList.getId());
            video.setShareUrl(hotdataList.getMedia_url());
            video.setTitle(hotdataList.getTitle());
            video.setLocation(hotdataList.getLocation());
            video.setCommentCount(hotdataList.getComment_count());
            video.setPraiseCount(hotdataList.getPraise_count());
            video.setForwardCount(hotdataList.getForward_count());
            video.setFollow_status(hotdataList.getFollow_status());
            videoList.add(video);
            playView.setVideoData(videoList, position);
        }

        // A list of hot videos; as in the liked branch, the user object is attached only when the
        // source provides one.
        if (hotdataListItem != null) {
            for (HotData1.VideosBean.DataBean dataBean : hotdataListItem.getDataList()) {
                LittleMineVideoInfo.VideoListBean video = new LittleMineVideoInfo.VideoListBean();
                video.setVideoId(dataBean.getMedia_id());
                video.setVideoUrl(dataBean.getMedia_url());
                video.setFirstFrameUrl(dataBean.getAvatar());
                video.setDescription(dataBean.getDescription());

                BaseVideoSourceModel.UserBean user = new BaseVideoSourceModel.UserBean();

                HotData1.VideosBean.DataBean.UserBean user2 = dataBean.getUser();
                if (user2 != null) {
                    user.setAvatarUrl(user2.getAvatar());
                    user.setUserId(user2.getId() + "");
                    user.setUserName(user2.getName());
                    video.setUser(user);
                }

                video.setType(dataBean.getType());
                video.setId(dataBean.getId());
                video.setShareUrl(dataBean.getMedia_url());
                video.setTitle(dataBean.getTitle());
                video.setLocation(dataBean.getLocation());
                video.setCommentCount(dataBean.getComment_count());
                video.setPraiseCount(dataBean.getPraise_count());
                video.setForwardCount(dataBean.getForward_count());
                videoList.add(video);
            }
            playView.setVideoData(videoList, position);
        }
    }


    /**
     * Wires the player's callbacks: refresh and load-more, STS expiry, delete, and item clicks, of
     * which only the comment click does anything.
     */
    private void initPlayView() {
        playView = (AlivcVideoPlayView) findViewById(R.id.video_play_detail_view);
        playView.setOnRefreshDataListener(new RefreshDataListener(this));

        // The player can ask for a new token in two ways: asynchronously through onTimeExpired or
        // synchronously through refreshSts, which returns the token directly.
        playView.setOnStsInfoExpiredListener(new OnStsInfoExpiredListener() {

            @Override
            public void onTimeExpired() {
                // The result arrives in StsResultHandler, which pushes it into the player only if
                // the activity still exists.
                StsInfoManager.getInstance().refreshStsToken(new StsResultHandler(VideoPlayActivity.this));
            }

            @Override
            public StsTokenInfo refreshSts() {
                return StsInfoManager.getInstance().refreshStsToken();
            }
        });

        // Deleting a video from the player triggers no action here.
        playView.setOnVideoDeleteListener(new AlivcVideoPlayView.OnVideoDeleteListener() {
            @Override
            public void onDeleteVideo(LittleMineVideoInfo.VideoListBean item) {
            }
        });

        playView.setOnItemClickListener(new AlivcVideoPlayView.OnItemClickListener() {
            @Override
            public void onBackClick() {

            }

            @Override
            public void onShareClick(String videoId, String coverUrl) {

            }

            // The player reports the string video id, its URL, the current list position and a
            // numeric id, all passed on to the comment panel.
            @Override
            public void onCommentClick(String videoId, String videoUrl, int currentPosition, int videoId1) {
                showCommentFragment(videoId, videoUrl, currentPosition, videoId1);
            }

            @Override
            public void onLikeClick() {

            }

            @Override
            public void onFollowClick() {

            }

            @Override
            public void onAvatarClick() {

            }
        });
    }

    /**
     * Builds a new comment fragment for the current video, adds it to fl_comment, and hooks its
     * dismiss callback so the fragment is removed when the sheet closes.
     */
    public void showCommentFragment(String videoId, String videoUrl, int currentPosition, int videoId1) {
        commentFragment = HomeCommentFragment.newInstance(videoId, videoUrl, currentPosition, videoId1);
        showFragment(R.id.fl_comment, commentFragment, false);
        // The callback is set after showFragment, so it must be in place before the user can drag
        // the sheet closed; the 200 ms delay below gives it that time.
        commentFragment.setSheetCallback(new HomeCommentFragment.CommentSheetCallback() {
            @Override
            public void onDismiss() {
                removeCommentFragment();
            }

            @Override
            public void onSlide2(float v) {

            }
        });
        // Expansion is delayed 200 ms, posted on the play view, so the fragment's sheet exists
        // before expandSheet runs.
        playView.postDelayed(() -> {
            dismissComment();
        }, 200);
    }

    /**
     * Receives comment-count changes on the main thread so views can be touched directly; events
     * arriving before initPlayView has run, or null events, are ignored.
     */
    public @Subscribe(threadMode = ThreadMode.MAIN) void onUpdateCommentNumberEvent(CommentCountEvent event) {
        if (event == null || playView == null) return;

        // Updates the player's own data so items bound later show the new count.
        playView.updateCommentCount(event.position, event.commentCount, event.videoId);

        // Only the item views currently attached to the list are patched here; items scrolled off
        // screen get the new count from the data update above when they are bound again.
        ViewGroup parent = playView.getVideoListView().getRecycler();
        if (playView.getVideoListView() != null && parent != null) {
            // Item views are tagged with their video id
            for (int i = 0; i < parent.getChildCount(); i++) {
                View itemView = parent.getChildAt(i);
                // Item tags hold the video id, so the numeric event id is turned into a String for
                // the comparison, e.g. 17 becomes "17".
                if (itemView.getTag() != null && itemView.getTag().toString().equals(event.videoId + "")) {
                    View tvCommentNumber = itemView.findViewById(R.id.tv_comment_number);
                    if (tvCommentNumber != null && tvCommentNumber instanceof TextView) {
                        ((TextView) tvCommentNumber).setText(CountFormatter.INSTANCE.format(event.commentCount));
                    }
                    // Stops at the first match, so only one visible item per video id is updated.
                    break;
                }
            }
        }
    }

    /**
     * The reconnect listener holds the activity weakly, so the watchdog does not keep it alive.
     */
    public void initNetWatchdog() {
        netWatchdog = new NetWatchdog(this);
        netWatchdog.setNetConnectedListener(new NetReconnectListener(this));
    }

    /**
     * Static, with a weak reference, so a pending refresh does not keep a finished activity in
     * memory.
     */
    public static class RefreshDataListener implements AlivcVideoListView.OnRefreshDataListener {

        public WeakReference<VideoPlayActivity> activityRef;

        public RefreshDataListener(VideoPlayActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * No data is reloaded: the refresh indicator is simply closed after 2 seconds through the
         * activity's handler.
         */
        @Override
        public void onRefresh() {
            if (activityRef == null) {
                return;
            }
            VideoPlayActivity activity = activityRef.get();

            if (activity != null) {
                getHandler(activity).postDelayed(() -> getPlayView(activity).finishRefresh(), 2000);
            }
        }

        /**
         * Load-more only stops playback; no further videos are fetched or appended.
         */
        @Override
        public void onLoadMore() {
            if (activityRef == null) {
                return;
            }
            VideoPlayActivity activity = activityRef.get();

            if (activity != null) {
                getPlayView(activity).stopPlay();
            }
        }

    }

    /**
     * Applies a successfully refreshed STS token to the player; failures are ignored and the
     * player keeps its old token.
     */
    public static class StsResultHandler implements OnStsResultListener {

        public WeakReference<VideoPlayActivity> activityRef;

        public StsResultHandler(VideoPlayActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Returns without effect if the activity has been collected since the request started.
         */
        @Override
        public void onSuccess(StsTokenInfo info) {
            VideoPlayActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            getPlayView(activity).updateStsInfo(info);
        }


        @Override
        public void onFail() {
        }

    }

    /**
     * Asks for a new STS token whenever the watchdog reports that the network came back.
     */
    public static class NetReconnectListener implements NetWatchdog.NetConnectedListener {

        public WeakReference<VideoPlayActivity> activityRef;

        public NetReconnectListener(VideoPlayActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReNetConnected(boolean isReconnect) {
            if (isReconnect) {
                // If the activity is already gone, the handler wraps a null reference, so its
                // onSuccess finds no activity and does nothing.
                StsInfoManager.getInstance().refreshStsToken(new StsResultHandler(activityRef.get()));
            }
        }

        @Override
        public void onNetUnConnected() {
        }
    }

    /**
     * Tells BaseActivity to lay this screen out full screen.
     */
    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_play;
    }

    /**
     * Both this exit path and onDestroy call destroy on the player.
     */
    @Override
    public void releaseOnExit() {
        super.releaseOnExit();
        playView.destroy();
    }

    @Override
    public void onDestroy() {
        playView.destroy();
        super.onDestroy();
    }

    /**
     * Pauses the video while the activity is not in the foreground; the null check covers the case
     * where playView was never set.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (playView != null) {
            playView.pausePlay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playView != null) {
            playView.resumePlay();
        }
    }

    /**
     * Network watching runs only between onStart and onStop, so reconnects while the activity is
     * stopped trigger no token refresh.
     */
    @Override
    public void onStart() {
        super.onStart();
        netWatchdog.startWatch();
    }

    /**
     * Stops playback fully, not just pausing it, and turns off the network watchdog until the next
     * onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        playView.stopPlay();
        netWatchdog.stopWatch();
    }
}
