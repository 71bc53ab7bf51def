/*
 * Stand-in for the voice-read SDK's interact video page (not in the first commit). It plays the ad's
 * video (reported to the first commit's VideoInteractListener) under the ad's overlay
 * (InteractFragment); the overlay's details button, or the video's end, shows the ad's H5 page in
 * full (the first commit's InteractH5Fragment), whose back returns to the video. A finished video asks
 * the server whether the reward is earned (VideoCheckCallback). The over-page comes through
 * VideoResultHandler. Coming back to the ended video replays it.
 */
package com.meltara.speech.voicereadsdk.ui.activity.interact;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meltara.speech.fragment.InteractFragment;
import com.meltara.speech.interact.InteractActivity;
import com.meltara.speech.interact.InteractH5Fragment;
import com.meltara.speech.voicereadsdk.bean.EventBusEntity;
import com.meltara.speech.voicereadsdk.component.media.video.IVideoPlayer;
import com.meltara.speech.voicereadsdk.component.media.video.VideoPlayerFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ad.interact.ui.LoadingDotsAnimator;
import ad.interact.ui.VideoInteractListener;
import ad.interact.ui.VideoResultHandler;
import sdk.voice.core.request.OverPageLoader;
import sdk.voice.core.util.ExitHelper;

public class VideoInteractActivity extends InteractActivity {

    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable loadingRunnable;
    public View loadingView;
    public ProgressBar progressView;
    public ProgressTimer progressTimer = new ProgressTimer();
    public boolean timerEnabled = true;
    public Fragment currentFragment;
    public boolean rewardVerified;
    public IVideoPlayer videoPlayer;
    public boolean repeated;
    public boolean playFinished;
    public boolean playEnded;
    public boolean videoWatched;
    public long position;
    public ValueAnimator loadingAnimator;
    private int containerId;

    /** Calls updateProgress with the player's position every period while started. */
    public class ProgressTimer {
        private long period;
        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                updateProgress(videoPlayer.getCurrentPosition());
                handler.postDelayed(this, period);
            }
        };

        public void start(long periodMs) {
            stop();
            period = periodMs;
            handler.post(tick);
        }

        public void stop() {
            handler.removeCallbacks(tick);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        containerId = View.generateViewId();
        FrameLayout container = new FrameLayout(this);
        container.setId(containerId);
        root.addView(container);
        progressView = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        root.addView(progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        loadingView = new ProgressBar(this);
        loadingView.setVisibility(View.GONE);
        root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadingTipView = new TextView(this);
        loadingTipView.setTextColor(Color.WHITE);
        root.addView(loadingTipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);

        if (adDetail.sellingPoint != null) {
            loadingAnimator = ValueAnimator.ofInt(0, 3);
            loadingAnimator.setDuration(1200);
            loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
            loadingAnimator.addUpdateListener(new LoadingDotsAnimator(this));
            loadingAnimator.start();
        }
        videoPlayer = VideoPlayerFactory.create(this);
        videoPlayer.setPlayerListener(new VideoInteractListener(this));
        EventBus.getDefault().register(this);
        new OverPageLoader().load(adDetail.logId, new VideoResultHandler(this));
    }

    /** The over-page is in: the overlay shows and the video starts. */
    public void onOverPageLoaded() {
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
        loadingTipView.setVisibility(View.GONE);
        videoPlayer.prepare();
        showVideoPage();
    }

    private void showVideoPage() {
        InteractFragment fragment = new InteractFragment();
        fragment.adDetail = adDetail;
        fragment.overPageResult = overPageResult;
        show(fragment);
        videoPlayer.start();
    }

    private void showH5Page() {
        videoPlayer.pause();
        InteractH5Fragment fragment = new InteractH5Fragment();
        fragment.adDetail = adDetail;
        fragment.overPageResult = overPageResult;
        show(fragment);
    }

    private void show(Fragment fragment) {
        currentFragment = fragment;
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitNow();
        if (fragment instanceof InteractH5Fragment) {
            ((InteractH5Fragment) fragment).onStateChanged(true, rewardVerified);
            ((InteractH5Fragment) fragment).onVisibilityChanged(true, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(EventBusEntity entity) {
        if (entity.getType() == EventBusEntity.TYPE_INTERACT_VIDEO_CHANGE) {
            if (entity.getBundle().getBoolean("bundle_is_full_page")) {
                showH5Page();
            } else {
                showVideoPage();
            }
        } else if (entity.getType() == EventBusEntity.TYPE_INTERACT_VIDEO_STATUS_CHANGE) {
            if (entity.getBundle().getBoolean("bundle_video_status")) {
                videoPlayer.pause();
            } else if (currentFragment instanceof InteractFragment && !playEnded) {
                videoPlayer.start();
            }
        }
    }

    public void onReplay() {
        updatePosition(0L, true);
    }

    /** After the end of the video its H5 page shows, once the over-page is known. */
    public void refreshEndState() {
        if (playEnded && overPageResult != null && !(currentFragment instanceof InteractH5Fragment)) {
            showH5Page();
        }
    }

    public void updatePosition(long positionMs, boolean playing) {
        position = positionMs;
        if (playing && !videoPlayer.isPlaying()) {
            videoPlayer.start();
        }
    }

    public void updateProgress(long positionMs) {
        long duration = videoPlayer.getDuration();
        progressView.setMax(1000);
        progressView.setProgress(duration > 0 ? (int) (positionMs * 1000 / duration) : 0);
    }

    @Override
    public void onBackPressed() {
        if (currentFragment instanceof InteractH5Fragment) {
            ((InteractH5Fragment) currentFragment).onCloseClick();
        } else {
            ExitHelper.Holder.INSTANCE.exit();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        progressTimer.stop();
        videoPlayer.release();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public static boolean setRepeated(VideoInteractActivity activity, boolean repeated) {
        activity.repeated = repeated;
        return repeated;
    }

    public static boolean setPlayFinished(VideoInteractActivity activity, boolean playFinished) {
        activity.playFinished = playFinished;
        return playFinished;
    }

    public static boolean setPlayEnded(VideoInteractActivity activity, boolean playEnded) {
        activity.playEnded = playEnded;
        return playEnded;
    }

    public static boolean setVideoWatched(VideoInteractActivity activity, boolean videoWatched) {
        activity.videoWatched = videoWatched;
        return videoWatched;
    }
}
