/*
 * Moves slideView and slideTipView vertically in lockstep by setting each frame's animated float
 * as their translationY in pixels.
 */
package ad.interact.ui;

import android.animation.ValueAnimator;

import com.meltara.speech.voicereadsdk.ui.activity.interact.SpeechVoiceInteractEnterStyle2Activity;

public class EnterStyle2TranslateListener implements ValueAnimator.AnimatorUpdateListener {

	public final SpeechVoiceInteractEnterStyle2Activity activity;

	public EnterStyle2TranslateListener(SpeechVoiceInteractEnterStyle2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The value must come from a float animator; translationY is an offset from the laid-out
		// position, so 0 leaves both views where layout put them.
		final float translateY = (Float) animation.getAnimatedValue();
		activity.slideView.setTranslationY(translateY);
		activity.slideTipView.setTranslationY(translateY);
	}
}
