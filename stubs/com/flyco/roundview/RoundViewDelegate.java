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
 * they are declared there; the setters change them from code.
 */
public class RoundViewDelegate {

    private final View view;
    private final GradientDrawable background = new GradientDrawable();
    private int backgroundColor;
    private float cornerRadius;
    private int strokeWidth;
    private int strokeColor;
    private boolean isRadiusHalfHeight;

    public RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        if (attrs != null) {
            backgroundColor = readColor(context, attrs, "rv_backgroundColor");
            cornerRadius = readDimension(context, attrs, "rv_cornerRadius");
            strokeWidth = (int) readDimension(context, attrs, "rv_strokeWidth");
            strokeColor = readColor(context, attrs, "rv_strokeColor");
            isRadiusHalfHeight = readBoolean(context, attrs, "rv_isRadiusHalfHeight");
        }
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        setBgSelector();
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        setBgSelector();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        setBgSelector();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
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

    private static int attrId(Context context, String name) {
        return context.getResources().getIdentifier(name, "attr", context.getPackageName());
    }

    private static int readColor(Context context, AttributeSet attrs, String name) {
        int id = attrId(context, name);
        if (id == 0) return 0;
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
        int value = a.getColor(0, 0);
        a.recycle();
        return value;
    }

    private static float readDimension(Context context, AttributeSet attrs, String name) {
        int id = attrId(context, name);
        if (id == 0) return 0;
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
        float value = a.getDimension(0, 0);
        a.recycle();
        return value;
    }

    private static boolean readBoolean(Context context, AttributeSet attrs, String name) {
        int id = attrId(context, name);
        if (id == 0) return false;
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
        boolean value = a.getBoolean(0, false);
        a.recycle();
        return value;
    }
}
