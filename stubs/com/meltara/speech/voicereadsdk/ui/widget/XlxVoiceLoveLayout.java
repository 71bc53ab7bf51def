/*
 * Stand-in for the voice-read SDK's like animation layout (not in the first commit): a() sends one
 * heart floating up from the bottom, fading out over 1.5 s, then removes it.
 */
package com.meltara.speech.voicereadsdk.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class XlxVoiceLoveLayout extends FrameLayout {

    public XlxVoiceLoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a() {
        final TextView heart = new TextView(getContext());
        heart.setText("❤");
        heart.setTextColor(Color.parseColor("#FFFF1717"));
        heart.setTextSize(20);
        addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        heart.animate()
                .translationY(-getHeight())
                .translationX((float) ((Math.random() - 0.5) * getWidth()))
                .alpha(0f)
                .setDuration(1500)
                .withEndAction(() -> removeView(heart))
                .start();
    }
}
