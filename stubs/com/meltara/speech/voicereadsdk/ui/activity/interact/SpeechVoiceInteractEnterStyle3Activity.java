/*
 * Stand-in for the voice-read SDK's interact enter page, style 3 (not in the first commit): it
 * slides the ad's card and tip up (the first commit's EnterStyle3 listeners),
 * preloads the over-page (OverPageResultHandler) meanwhile, then opens the interact video.
 */
package com.meltara.speech.voicereadsdk.ui.activity.interact;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.meltara.speech.interact.InteractActivity;

import ad.interact.ui.EnterStyle3EndListener;
import ad.interact.ui.EnterStyle3TranslateListener;
import ad.interact.ui.OverPageResultHandler;
import sdk.voice.core.request.OverPageLoader;

public class SpeechVoiceInteractEnterStyle3Activity extends InteractActivity {

    public View slideView;
    public View slideTipView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        slideView = tipView(adDetail.adTitle);
        slideView.setBackgroundColor(Color.WHITE);
        ((TextView) slideView).setTextColor(Color.BLACK);
        root.addView(slideView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        slideTipView = tipView(adDetail.adName);
        root.addView(slideTipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        new OverPageLoader().load(adDetail.logId, new OverPageResultHandler(this));

        float height = getResources().getDisplayMetrics().heightPixels / 2f;
        ValueAnimator translate = ValueAnimator.ofFloat(height, 0f);
        translate.addUpdateListener(new EnterStyle3TranslateListener(this));
        AnimatorSet set = new AnimatorSet();
        set.play(translate);
        set.setDuration(600);
        set.addListener(new EnterStyle3EndListener(this));
        set.start();
    }

    private TextView tipView(String text) {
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
