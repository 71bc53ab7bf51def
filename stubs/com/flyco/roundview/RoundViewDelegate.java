package com.flyco.roundview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the FlycoRoundView library: draws a round-cornered, optionally stroked background
 * on its view. It reads the layout attributes rv_backgroundColor, rv_cornerRadius,
 * rv_strokeWidth, rv_strokeColor and rv_isRadiusHalfHeight by name from the app's attrs, when
 * they are declared there; setBackgroundColor changes the colour from code.
 */
public class RoundViewDelegate {

    private final View view;
    private final GradientDrawable background = new GradientDrawable();
    private int backgroundColor;
    private final float cornerRadius;
    private final int strokeWidth;
    private final int strokeColor;
    private final boolean isRadiusHalfHeight;

    public RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        backgroundColor = readColor(context, attrs, "rv_backgroundColor");
        cornerRadius = readDimension(context, attrs, "rv_cornerRadius");
        strokeWidth = (int) readDimension(context, attrs, "rv_strokeWidth");
        strokeColor = readColor(context, attrs, "rv_strokeColor");
        isRadiusHalfHeight = readBoolean(context, attrs, "rv_isRadiusHalfHeight");
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        setBgSelector();
    }

    /** Applies the current settings to the view's background. */
    public void setBgSelector() {
        background.setColor(backgroundColor);
        background.setCornerRadius(isRadiusHalfHeight ? view.getHeight() / 2f : cornerRadius);
        background.setStroke(strokeWidth, strokeColor);
        view.setBackground(background);
    }

    /** Called from the view's onLayout, since a half-height radius depends on the height. */
    void onLayout() {
        if (isRadiusHalfHeight) setBgSelector();
    }

    /** The id of an app attribute by name, or 0 when there are no attributes or no such one. */
    private static int attrId(Context context, AttributeSet attrs, String name) {
        return attrs == null ? 0 : context.getResources().getIdentifier(name, "attr", context.getPackageName());
    }

    private static int readColor(Context context, AttributeSet attrs, String name) {
        int id = attrId(context, attrs, name);
        if (id == 0) return 0;
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
        int value = a.getColor(0, 0);
        a.recycle();
        return value;
    }

    private static float readDimension(Context context, AttributeSet attrs, String name) {
        int id = attrId(context, attrs, name);
        if (id == 0) return 0;
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
        float value = a.getDimension(0, 0);
        a.recycle();
        return value;
    }

    private static boolean readBoolean(Context context, AttributeSet attrs, String name) {
        int id = attrId(context, attrs, name);
        if (id == 0) return false;
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
        boolean value = a.getBoolean(0, false);
        a.recycle();
        return value;
    }
}
