/*
 * Stand-in for the voice-read SDK's counting close button (not in the first commit): during the
 * countdown it shows the seconds left (when asked) and ignores clicks; then it shows the close mark.
 */
package com.meltara.speech.voicereadsdk.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class CountDownCloseImg extends TextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int secondsLeft;
    private boolean showSeconds;
    private String suffix = "";
    private View.OnClickListener clickListener;

    public CountDownCloseImg(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("×");
        super.setOnClickListener(v -> {
            if (secondsLeft <= 0 && clickListener != null) {
                clickListener.onClick(v);
            }
        });
    }

    /**
     * Counts down the given seconds. showSeconds shows the seconds left (followed by the suffix);
     * hiddenWhileCounting keeps the button invisible until the end.
     */
    public void startCountDown(int seconds, boolean showSeconds, boolean hiddenWhileCounting, String suffix) {
        this.secondsLeft = seconds;
        this.showSeconds = showSeconds;
        this.suffix = suffix == null ? "" : suffix;
        handler.removeCallbacksAndMessages(null);
        setVisibility(hiddenWhileCounting && seconds > 0 ? INVISIBLE : VISIBLE);
        tick();
    }

    private void tick() {
        if (secondsLeft <= 0) {
            setText("×");
            setVisibility(VISIBLE);
            return;
        }
        if (showSeconds) {
            setText(secondsLeft + suffix);
        }
        secondsLeft--;
        handler.postDelayed(this::tick, 1000);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }
}
