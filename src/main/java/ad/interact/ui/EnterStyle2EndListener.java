/*
 * Forwards the end of the style-2 entrance animation to the activity's onEnterAnimationEnd.
 */
package ad.interact.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.meltara.speech.voicereadsdk.ui.activity.interact.SpeechVoiceInteractEnterStyle2Activity;

public class EnterStyle2EndListener extends AnimatorListenerAdapter {

	public final SpeechVoiceInteractEnterStyle2Activity activity;

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		// Also reached after a cancel, because Android follows onAnimationCancel with
		// onAnimationEnd, so the activity sees an end either way.
		activity.onEnterAnimationEnd();
	}

	public EnterStyle2EndListener(SpeechVoiceInteractEnterStyle2Activity activity) {
		this.activity = activity;
	}
}
