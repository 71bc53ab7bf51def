/*
 * The view has no skip control, so onSkippedAd, onAdShowError and the download-tip callbacks are
 * never called here, though the real SDK's splash can report them.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the Kuaishou ad SDK's splash ad. getView gives a plain TextView saying "广告"; once
 * it is attached the listener gets onAdShowStart, and SHOW_MILLIS later onAdShowEnd (a tap gives
 * onAdClicked).
 */
public class KsSplashScreenAd {
    public static final long SHOW_MILLIS = 3000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }

    public View getView(Context context, final SplashScreenAdInteractionListener listener) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.WHITE);
        view.setOnClickListener(v -> listener.onAdClicked());
        final Runnable end = listener::onAdShowEnd;
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean started;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!started) {
                    started = true;
                    listener.onAdShowStart();
                    MAIN.postDelayed(end, SHOW_MILLIS);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                MAIN.removeCallbacks(end);
            }
        });
        return view;
    }
}
