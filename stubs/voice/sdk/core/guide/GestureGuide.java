/*
 * Stand-in for the voice-read SDK's gesture guide (not in the first commit): a pulsing hand over the
 * ad's button; its state holds the guide views on screen, none when no guide shows.
 */
package voice.sdk.core.guide;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

public class GestureGuide {

    public static class GuideState {
        public View primary;
        public View secondary;
    }

    /** Shows the hand at the bottom of the container until it is tapped; returns its state. */
    public static GuideState show(final FrameLayout container) {
        final GuideState state = new GuideState();
        TextView hand = new TextView(container.getContext());
        hand.setText("👆");
        hand.setTextSize(40);
        ScaleAnimation pulse = new ScaleAnimation(1, 0.8f, 1, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(500);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        container.addView(hand, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        hand.startAnimation(pulse);
        hand.setOnClickListener(v -> {
            v.clearAnimation();
            container.removeView(v);
            state.primary = null;
        });
        state.primary = hand;
        return state;
    }
}
