package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

/**
 * Stand-in for the NewbieGuide library: one highlighted view of a guide page, cut out of the
 * dimmed background in its shape, grown by padding on every side.
 */
public class HighLight {

    public enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

    public final View view;
    public final Shape shape;
    public final int round;
    public final int padding;
    public final HighlightOptions options;
    public final RelativeGuide relativeGuide;

    HighLight(View view, Shape shape, int round, int padding, HighlightOptions options, RelativeGuide relativeGuide) {
        this.view = view;
        this.shape = shape;
        this.round = round;
        this.padding = padding;
        this.options = options;
        this.relativeGuide = relativeGuide;
    }

    /** Where the highlight is, in the coordinates of the given view (the guide layer). */
    public RectF getRectF(View target) {
        int[] viewLocation = new int[2];
        int[] targetLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        target.getLocationOnScreen(targetLocation);
        float left = viewLocation[0] - targetLocation[0] - padding;
        float top = viewLocation[1] - targetLocation[1] - padding;
        return new RectF(left, top, left + view.getWidth() + 2 * padding, top + view.getHeight() + 2 * padding);
    }
}
