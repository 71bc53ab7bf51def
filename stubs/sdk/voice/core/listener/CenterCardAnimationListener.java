/*
 * Stand-in for the read page's centre card animation listener (not in the first commit): the card
 * shows as it slides in, and the go-read hand guide appears when it is in place.
 */
package sdk.voice.core.listener;

import android.view.View;
import android.view.animation.Animation;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceReadPaperLandingActivity;

public class CenterCardAnimationListener implements Animation.AnimationListener {

    public final SpeechVoiceReadPaperLandingActivity activity;

    public CenterCardAnimationListener(SpeechVoiceReadPaperLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.centerCard.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.goReadGuideImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
