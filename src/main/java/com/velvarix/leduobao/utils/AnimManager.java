/*
 * Flies an icon between two views on top of the whole window. The Builder collects the settings,
 * and build() copies them into immutable fields, resolving the Context to an Activity. start()
 * adds an ImageView to the window's decor view and computes both centres relative to that view. It
 * then runs translation and scale animators together, and removes the icon in onAnimationEnd.
 * Listener callbacks fire at the animation's start and end. Each start() call adds its own icon,
 * so calls may overlap.
 */
package com.velvarix.leduobao.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Flies an icon from one view to another over the activity's content (the coin that lands in the
 * wallet), then removes it. Built with {@link Builder}.
 */
public class AnimManager {

    public enum AnimModule {
        /** The icon shrinks to half its size on the way (without a module it keeps its size). */
        SMALL
    }

    /**
     * Both callbacks pass this manager back, so one listener can serve several animations.
     */
    public interface AnimListener {
        void onAnimStart(AnimManager manager);

        void onAnimEnd(AnimManager manager);
    }

    private final Activity activity;
    private final AnimModule module;
    private final View startView;
    private final View endView;
    private final AnimListener listener;
    private final int iconRes;
    private final float iconSizeDp;
    private final long duration;

    private AnimManager(Builder builder) {
        // Resolved once at build time. A Context that does not lead to an Activity leaves this
        // null, and start() then does nothing.
        this.activity = findActivity(builder.context);
        this.module = builder.module;
        this.startView = builder.startView;
        this.endView = builder.endView;
        this.listener = builder.listener;
        this.iconRes = builder.iconRes;
        this.iconSizeDp = builder.iconSize;
        this.duration = builder.duration;
    }

    public void start() {
        // Returns without calling the listener, so onAnimEnd never fires for a skipped animation.
        if (activity == null || startView == null || endView == null) {
            return;
        }
        // The decor view is the window's root FrameLayout, so the icon draws above all content and
        // needs no container of its own.
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        // Converts the dp size to pixels. For example, 40 dp at density 2.75 gives 110 px.
        int size = Math.round(iconSizeDp * activity.getResources().getDisplayMetrics().density);
        final ImageView icon = new ImageView(activity);
        icon.setImageResource(iconRes);
        // Added at the root's origin; the translation values below then carry it to the start and
        // end points.
        root.addView(icon, new FrameLayout.LayoutParams(size, size));

        int[] rootPos = new int[2];
        int[] from = new int[2];
        int[] to = new int[2];
        root.getLocationInWindow(rootPos);
        startView.getLocationInWindow(from);
        endView.getLocationInWindow(to);
        // Centres the icon on each view, relative to the root. A start view at window (100, 300),
        // sized 200x100, with a 110 px icon gives startX = 100 + 45 = 145 and startY = 300 − 5 =
        // 295.
        float startX = from[0] - rootPos[0] + (startView.getWidth() - size) / 2f;
        float startY = from[1] - rootPos[1] + (startView.getHeight() - size) / 2f;
        float endX = to[0] - rootPos[0] + (endView.getWidth() - size) / 2f;
        float endY = to[1] - rootPos[1] + (endView.getHeight() - size) / 2f;
        // Scale only affects drawing, so the icon's centre stays on the path while it shrinks.
        float endScale = module == AnimModule.SMALL ? 0.5f : 1f;

        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(icon, View.TRANSLATION_X, startX, endX),
                ObjectAnimator.ofFloat(icon, View.TRANSLATION_Y, startY, endY),
                ObjectAnimator.ofFloat(icon, View.SCALE_X, 1f, endScale),
                ObjectAnimator.ofFloat(icon, View.SCALE_Y, 1f, endScale));
        set.setDuration(duration);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimStart(AnimManager.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs after a cancel, so the icon is removed in that case
                // too.
                root.removeView(icon);
                if (listener != null) {
                    listener.onAnimEnd(AnimManager.this);
                }
            }
        });
        set.start();
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrappers until an Activity turns up. An application context ends the loop
        // and yields null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static class Builder {
        private Context context;
        private AnimModule module;
        private View startView;
        private View endView;
        private AnimListener listener;
        private int iconRes;
        /**
         * Defaults used when the setters are not called: a 40 dp icon and 300 ms.
         */
        private float iconSize = 40f;
        private long duration = 300L;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setModule(AnimModule module) {
            this.module = module;
            return this;
        }

        public Builder setStartView(View view) {
            this.startView = view;
            return this;
        }

        public Builder setEndView(View view) {
            this.endView = view;
            return this;
        }

        public Builder setListener(AnimListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        /** The icon's size in dp. */
        public Builder setIconSize(float size) {
            this.iconSize = size;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        /**
         * Each call makes a new manager from the builder's current values, so the builder can be
         * changed and reused.
         */
        public AnimManager build() {
            return new AnimManager(this);
        }
    }
}
