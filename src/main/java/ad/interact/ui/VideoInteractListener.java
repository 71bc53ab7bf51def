/*
 * Player listener for the video activity that drives its loading view, progress timer, end state
 * and reward check. Buffering schedules the loading view for 800 ms later, and playReady or
 * playEnd cancel that task, so short stalls show nothing. A natural end, type 0, stops progress,
 * notifies the ad listener, requests a reward check if none is verified yet and marks the video
 * watched; repeats may show the gesture guide again.
 */
package ad.interact.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.meltara.speech.fragment.InteractFragment;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdListener;
import com.meltara.speech.voicereadsdk.ui.activity.interact.VideoInteractActivity;

import sdk.voice.core.net.ApiClient;
import voice.sdk.core.guide.GestureGuide;
import sdk.voice.core.manager.AdSdkManager;
import voice.sdk.core.player.PlayerListener;

public class VideoInteractListener extends PlayerListener {

	public final VideoInteractActivity activity;

	public VideoInteractListener(VideoInteractActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPlayBuffering() {
		// Any pending show is cancelled first so only one delayed task is queued; e.g. buffering
		// again at 500 ms restarts the 800 ms wait.
		if (activity.loadingRunnable != null) {
			activity.handler.removeCallbacks(activity.loadingRunnable);
		}
		activity.loadingRunnable = new VideoHideRunnable(activity);
		activity.handler.postDelayed(activity.loadingRunnable, 800);
	}

	@Override
	public void onPlayRepeat(int playCount) {
		VideoInteractActivity.setRepeated(activity, true);
		activity.onReplay();
		Fragment fragment = activity.currentFragment;
		if (fragment instanceof InteractFragment && fragment.isAdded()) {
			InteractFragment interactFragment = (InteractFragment) activity.currentFragment;
			OverPageResult overPageResult = interactFragment.overPageResult;
			if (overPageResult != null && overPageResult.getButtonStyleConfig() != null
					&& interactFragment.overPageResult.getGestureShowType() == 1) {
				// The guide shows only when neither guide part is up and, since && binds tighter
				// than ||, either gestures are enabled or the ad type is "11" with its download
				// not started or paused.
				GestureGuide.GuideState guideState = interactFragment.guideState;
				// 手势引导未在展示时才展示
				if ((guideState == null || (guideState.secondary == null && guideState.primary == null))
						&& (interactFragment.gestureEnabled || "11".equals(interactFragment.adDetail.advertType)
								&& (!interactFragment.downloadTask.isStarted() || interactFragment.downloadTask.isPaused()))) {
					interactFragment.showGestureGuide();
				}
			}
		}
	}

	@Override
	public void playReady() {
		if (activity.loadingRunnable != null) {
			activity.handler.removeCallbacks(activity.loadingRunnable);
			activity.loadingRunnable = null;
		}
		activity.loadingView.setVisibility(View.GONE);
		// Progress ticks restart only when timing is enabled; the play-finished flag is cleared so
		// a replay counts as unfinished.
		if (activity.timerEnabled) {
			activity.progressTimer.start(1000L);
		}
		VideoInteractActivity.setPlayFinished(activity, false);
	}

	@Override
	public void playEnd(int endType) {
		VideoInteractActivity.setPlayEnded(activity, true);
		if (activity.loadingRunnable != null) {
			activity.handler.removeCallbacks(activity.loadingRunnable);
			activity.loadingRunnable = null;
		}
		activity.loadingView.setVisibility(View.GONE);
		activity.refreshEndState();
		// Any endType other than 0 stops after hiding the loading view and refreshing the end
		// state, so only 0 counts as a finished play.
		if (endType != 0) {
			return;
		}
		// 播放完成，标记一下状态
		VideoInteractActivity.setPlayFinished(activity, true);
		if (activity.progressTimer != null) {
			activity.progressTimer.stop();
		}
		activity.progressView.setVisibility(View.INVISIBLE);
		VoiceAdListener voiceAdListener = AdSdkManager.Holder.INSTANCE.voiceAdListener;
		if (voiceAdListener != null) {
			voiceAdListener.onVideoComplete();
		}
		if (!activity.rewardVerified) {
			String logId = activity.overPageResult.getLogId();
			VideoCheckCallback callback = new VideoCheckCallback(activity);
			ApiClient.Holder.INSTANCE.liveCheck(logId).enqueue(callback);
		}

		VideoInteractActivity.setVideoWatched(activity, true);
		activity.updatePosition(0L, false);

		activity.updateProgress(activity.videoPlayer.getDuration());
	}
}
