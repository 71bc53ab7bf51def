package com.app.hubert.guide.model;

/**
 * Stand-in for the NewbieGuide library: a layout shown beside a highlight, on the side the
 * gravity names (Gravity.LEFT/TOP/RIGHT/BOTTOM), or over its centre for Gravity.CENTER.
 */
public class RelativeGuide {

    public final int layout;
    public final int gravity;

    public RelativeGuide(int layout, int gravity) {
        this.layout = layout;
        this.gravity = gravity;
    }
}
