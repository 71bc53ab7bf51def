/*
 * Fade animator listener for the home fragment. Its end handler just defers to the adapter's
 * default and leaves the held fragment untouched.
 */
package app.home.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velvarix.leduobao.ui.home.HomeFragment;

public class HomeFragmentFadeListener extends AnimatorListenerAdapter {

    public final HomeFragment fragment;

    public HomeFragmentFadeListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }

}
