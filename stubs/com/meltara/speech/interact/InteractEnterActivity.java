/*
 * Stand-in for the voice-read SDK's base of its interact enter pages (styles 2, 3 and 4; not in the
 * first commit): the ad's card and tip that each style's enter animation moves, the over-page loaded
 * meanwhile (OverPageResultHandler), and the interact video that takes over when the animation ends.
 */
package com.meltara.speech.interact;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.meltara.speech.voicereadsdk.ui.activity.interact.VideoInteractActivity;

import ad.interact.ui.OverPageResultHandler;
import sdk.voice.core.request.OverPageLoader;

public class InteractEnterActivity extends InteractActivity {

    public View slideView;
    public View slideTipView;
    protected FrameLayout root;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new FrameLayout(this);
        slideView = tipView(adDetail.adTitle);
        slideView.setBackgroundColor(Color.WHITE);
        ((TextView) slideView).setTextColor(Color.BLACK);
        root.addView(slideView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        slideTipView = tipView(adDetail.adName);
        root.addView(slideTipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /** Shows the page, loads the over-page meanwhile and plays the style's enter animation. */
    protected void enter(AnimatorSet set) {
        setContentView(root);
        new OverPageLoader().load(adDetail.logId, new OverPageResultHandler(this));
        set.setDuration(600);
        set.start();
    }

    /** How far the card slides: half the screen. */
    protected float slideHeight() {
        return getResources().getDisplayMetrics().heightPixels / 2f;
    }

    protected TextView tipView(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(18);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 40, 0, 40);
        return view;
    }

    /** The card is in place: the interact video takes over this page. */
    public void onEnterAnimationEnd() {
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, VideoInteractActivity.class);
        intent.putExtra("data", adDetail);
        startActivity(intent);
        finish();
    }
}
