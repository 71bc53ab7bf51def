/*
 * Forwards the end of the style-3 entrance animation to the activity's onEnterAnimationEnd.
 */
package ad.interact.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.meltara.speech.voicereadsdk.ui.activity.interact.SpeechVoiceInteractEnterStyle3Activity;

public class EnterStyle3EndListener extends AnimatorListenerAdapter {

	public final SpeechVoiceInteractEnterStyle3Activity activity;

	public EnterStyle3EndListener(SpeechVoiceInteractEnterStyle3Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		// Also reached after a cancel, because Android follows onAnimationCancel with
		// onAnimationEnd, so the activity sees an end either way.
		activity.onEnterAnimationEnd();
	}
}
