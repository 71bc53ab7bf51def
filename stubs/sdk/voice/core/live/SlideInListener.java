/*
 * Stand-in for the live page's slide-in listener (not in the first commit): a banner that has slid in
 * fades out again after the page's delay.
 */
package sdk.voice.core.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.meltara.speech.live.LiveVideoView;

public class SlideInListener extends AnimatorListenerAdapter {

    public final LiveVideoView liveView;
    public final View view;
    public final boolean immediate;

    public SlideInListener(LiveVideoView liveView, View view, boolean immediate) {
        this.liveView = liveView;
        this.view = view;
        this.immediate = immediate;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        liveView.delaySlideOut(view, immediate);
    }
}
