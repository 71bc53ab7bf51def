/*
 * Applies each frame of a float value animator as the alpha of the activity's fadeView and
 * fadeTipView, so both fade together.
 */
package ad.interact.ui;

import android.animation.ValueAnimator;

import com.meltara.speech.voicereadsdk.ui.activity.interact.SpeechVoiceInteractEnterStyle2Activity;

public class EnterStyle2AlphaListener implements ValueAnimator.AnimatorUpdateListener {

	public final SpeechVoiceInteractEnterStyle2Activity activity;

	public EnterStyle2AlphaListener(SpeechVoiceInteractEnterStyle2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The cast needs a float animator; an int-valued animator would throw ClassCastException
		// here.
		final float alphaAnimationValue = (Float) animation.getAnimatedValue();
		activity.fadeView.setAlpha(alphaAnimationValue);
		activity.fadeTipView.setAlpha(alphaAnimationValue);
	}
}
