/*
 * When the animation ends, records the animated view's final position as the gold layout's default
 * start point, truncating the float coordinates to int.
 */
package app.home.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.velvarix.leduobao.ui.home.PureHomeFragment;

public class PureHomeAnimatorListener extends AnimatorListenerAdapter {

    public final PureHomeFragment fragment;
    public final View view;

    public PureHomeAnimatorListener(PureHomeFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The Y coordinate becomes the start height and X becomes the start width. For example, a
        // view at x 120.7, y 340.2 gives width 120 and height 340.
        PureHomeFragment.getGoldLayoutView(fragment).setDefaultStartHeight((int) view.getY());
        PureHomeFragment.getGoldLayoutView(fragment).setDefaultStartWidth((int) view.getX());
    }
}
