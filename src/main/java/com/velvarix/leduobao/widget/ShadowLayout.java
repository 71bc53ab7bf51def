/*
 * Draws a white rounded rectangle with a soft shadow in onDraw, inside the padding, so the shadow
 * spreads into the padding and the children sit on top of the rectangle. At construction the
 * shadow radius is 6dp, the corners are 8dp and the shadow is offset 2dp down in black at alpha
 * 40. If no padding is set, each side gets the shadow radius.
 */
package com.velvarix.leduobao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout that draws a soft rounded shadow behind its children. The padding leaves room for
 * the shadow.
 */
public class ShadowLayout extends FrameLayout {

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF shadowRect = new RectF();
    private final float shadowRadius;
    private final float cornerRadius;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // The sizes are in pixels from dp. At density 3 the shadow radius is 18 px and the corner
        // radius is 24 px.
        shadowRadius = 6 * density;
        cornerRadius = 8 * density;
        shadowPaint.setColor(Color.WHITE);
        shadowPaint.setShadowLayer(shadowRadius, 0, 2 * density, Color.argb(40, 0, 0, 0));
        // Shadow layers are drawn only in software.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Without this, FrameLayout skips onDraw and the shadow would never appear.
        setWillNotDraw(false);
        // For example, density 2.75 gives a shadow radius of 16.5, which rounds to 17 px of
        // padding.
        int pad = Math.round(shadowRadius);
        // Padding is added only when all four sides are zero, so padding set in XML is left as it
        // is.
        if (getPaddingLeft() == 0 && getPaddingTop() == 0 && getPaddingRight() == 0 && getPaddingBottom() == 0) {
            setPadding(pad, pad, pad, pad);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle fills the area inside the padding, which leaves the padding free for the
        // blur.
        shadowRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint);
        super.onDraw(canvas);
    }
}
