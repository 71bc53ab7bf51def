/*
 * Stand-in for the voice-read SDK's reward view (not in the first commit): once given its listener it
 * plays its pop animation, after REWARD_DIALOG_MS (the reward dialog's time on screen), and the
 * listener hears its end.
 */
package com.meltara.speech.voicereadsdk.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class XlxVoiceRewardView extends FrameLayout {

    public static final long REWARD_DIALOG_MS = 2000;

    public XlxVoiceRewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimatorListener(Animator.AnimatorListener listener) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(this, "scaleX", 0.6f, 1.1f, 1f),
                ObjectAnimator.ofFloat(this, "scaleY", 0.6f, 1.1f, 1f));
        set.setStartDelay(REWARD_DIALOG_MS);
        set.setDuration(400);
        set.addListener(listener);
        set.start();
    }
}
