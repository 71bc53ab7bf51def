/*
 * Delayed task that shows the video loading view and then clears the activity's loadingRunnable,
 * so callers know no show is pending.
 */
package ad.interact.ui;

import android.view.View;

import com.meltara.speech.voicereadsdk.ui.activity.interact.VideoInteractActivity;

public class VideoHideRunnable implements Runnable {

	public final VideoInteractActivity activity;

	@Override
	public void run() {
		this.activity.loadingView.setVisibility(View.VISIBLE);
		this.activity.loadingRunnable = null;
	}

	public VideoHideRunnable(VideoInteractActivity activity) {
		this.activity = activity;
	}
}
