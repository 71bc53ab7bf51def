/*
 * Animator listener that holds the first home fragment. At animation end it only calls the
 * adapter's default, so it adds no other behaviour.
 */
package app.home.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velvarix.leduobao.ui.home.Home1Fragment;

public class HomeAnimatorListener extends AnimatorListenerAdapter {

    public final Home1Fragment fragment;

    public HomeAnimatorListener(Home1Fragment home1Fragment) {
        this.fragment = home1Fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }

}
