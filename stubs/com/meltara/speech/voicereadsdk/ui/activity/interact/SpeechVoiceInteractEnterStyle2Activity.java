/*
 * Stand-in for the voice-read SDK's interact enter page, style 2 (not in the first commit): it
 * fades in a veil and its tip while the ad's card and tip slide up (the first commit's EnterStyle2 listeners),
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

import ad.interact.ui.EnterStyle2AlphaListener;
import ad.interact.ui.EnterStyle2EndListener;
import ad.interact.ui.EnterStyle2TranslateListener;
import ad.interact.ui.OverPageResultHandler;
import sdk.voice.core.request.OverPageLoader;

public class SpeechVoiceInteractEnterStyle2Activity extends InteractActivity {

    public View fadeView;
    public View fadeTipView;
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
        fadeView = new View(this);
        fadeView.setBackgroundColor(Color.parseColor("#99000000"));
        root.addView(fadeView, 0);
        fadeTipView = tipView("即将进入互动视频");
        root.addView(fadeTipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        new OverPageLoader().load(adDetail.logId, new OverPageResultHandler(this));

        float height = getResources().getDisplayMetrics().heightPixels / 2f;
        ValueAnimator translate = ValueAnimator.ofFloat(height, 0f);
        translate.addUpdateListener(new EnterStyle2TranslateListener(this));
        AnimatorSet set = new AnimatorSet();
        ValueAnimator alpha = ValueAnimator.ofFloat(0f, 1f);
        alpha.addUpdateListener(new EnterStyle2AlphaListener(this));
        set.playTogether(translate, alpha);
        set.setDuration(600);
        set.addListener(new EnterStyle2EndListener(this));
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
