/*
 * View that draws one anti-aliased filled circle in the paint's color, centred in its measured
 * bounds; setColor changes the color and asks for a redraw.
 */
package com.meltara.speech.circle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class CircleView extends View {

    public Paint paint;

    public CircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is half the width, so a 100x60 view draws radius 50 at (50,30) and the circle
        // is clipped at the top and bottom.
        canvas.drawCircle(getMeasuredWidth() / 2f, getMeasuredHeight() / 2f, getMeasuredWidth() / 2f, paint);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }
}
