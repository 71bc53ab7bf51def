package com.app.hubert.guide.listener;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * Stand-in for the NewbieGuide library: draws extra decoration around a highlight, given the
 * highlight's rectangle in the guide's coordinates.
 */
public interface OnHighlightDrewListener {
    void onHighlightDrew(Canvas canvas, RectF rectF);
}
