/*
 * Stand-in for the live page's guidance panel animation (not in the first commit): the animated value
 * (0 hidden, 1 shown) fades the recommend panel and slides it up from below.
 */
package speech.sdk.core.anim;

import android.animation.ValueAnimator;

import com.meltara.speech.live.LiveVideoDownloadPage;

public class GuidanceAnimListener implements ValueAnimator.AnimatorUpdateListener {

    public final LiveVideoDownloadPage page;

    public GuidanceAnimListener(LiveVideoDownloadPage page) {
        this.page = page;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        page.recommendLayout.setAlpha(value);
        page.recommendLayout.setTranslationY((1 - value) * page.recommendLayout.getHeight());
    }
}
