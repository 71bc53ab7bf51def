/*
 * Animates dots after the ad's video loading tip.
 */
package ad.interact.ui;

import android.animation.ValueAnimator;

import com.meltara.speech.interact.InteractActivity;

public class LoadingDotsAnimator implements ValueAnimator.AnimatorUpdateListener {

	public final InteractActivity activity;

	public LoadingDotsAnimator(InteractActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationUpdate(final ValueAnimator animator) {
		final int progress = (Integer) animator.getAnimatedValue();
		// Rebuilt from the tip each frame so dots never pile up: value 3 gives the tip plus "...",
		// and 0 gives the tip alone; needs an int animator.
		StringBuilder sb = new StringBuilder(activity.adDetail.sellingPoint.getVideoLoadingTip());
		for (int i = 0; i < progress; i++) {
			sb.append(".");
		}
		activity.loadingTipView.setText(sb);
	}
}
