/*
 * Stand-in for the voice-read SDK's interact enter page, style 2 (not in the first commit): it
 * fades in a veil and its tip while the ad's card and tip slide up (the first commit's EnterStyle2 listeners);
 * the card, the over-page and the hand-over to the interact video are InteractEnterActivity's.
 */
package com.meltara.speech.voicereadsdk.ui.activity.interact;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.meltara.speech.interact.InteractEnterActivity;

import ad.interact.ui.EnterStyle2AlphaListener;
import ad.interact.ui.EnterStyle2EndListener;
import ad.interact.ui.EnterStyle2TranslateListener;

public class SpeechVoiceInteractEnterStyle2Activity extends InteractEnterActivity {

    public View fadeView;
    public View fadeTipView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fadeView = new View(this);
        fadeView.setBackgroundColor(Color.parseColor("#99000000"));
        root.addView(fadeView, 0);
        fadeTipView = tipView("即将进入互动视频");
        root.addView(fadeTipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        ValueAnimator translate = ValueAnimator.ofFloat(slideHeight(), 0f);
        translate.addUpdateListener(new EnterStyle2TranslateListener(this));
        ValueAnimator alpha = ValueAnimator.ofFloat(0f, 1f);
        alpha.addUpdateListener(new EnterStyle2AlphaListener(this));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(translate, alpha);
        set.addListener(new EnterStyle2EndListener(this));
        enter(set);
    }
}
