/*
 * Animator listener that holds the home fragment. Its end handler only calls the adapter's
 * default, so animation end triggers nothing else here.
 */
package app.home.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velvarix.leduobao.ui.home.HomeFragment;

public class HomeFragmentAnimatorListener extends AnimatorListenerAdapter {

    public final HomeFragment fragment;

    public HomeFragmentAnimatorListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }

}
