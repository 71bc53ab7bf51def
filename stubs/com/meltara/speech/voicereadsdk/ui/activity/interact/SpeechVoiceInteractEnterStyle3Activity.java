/*
 * Stand-in for the voice-read SDK's interact enter page, style 3 (not in the first commit): it
 * slides the ad's card and tip up (the first commit's EnterStyle3 listeners);
 * the card, the over-page and the hand-over to the interact video are InteractEnterActivity's.
 */
package com.meltara.speech.voicereadsdk.ui.activity.interact;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.meltara.speech.interact.InteractEnterActivity;

import ad.interact.ui.EnterStyle3EndListener;
import ad.interact.ui.EnterStyle3TranslateListener;

public class SpeechVoiceInteractEnterStyle3Activity extends InteractEnterActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ValueAnimator translate = ValueAnimator.ofFloat(slideHeight(), 0f);
        translate.addUpdateListener(new EnterStyle3TranslateListener(this));
        AnimatorSet set = new AnimatorSet();
        set.play(translate);
        set.addListener(new EnterStyle3EndListener(this));
        enter(set);
    }
}
