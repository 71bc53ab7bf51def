/*
 * Draws a circular progress indicator: a translucent white full-circle track, a white arc sweeping
 * clockwise from 12 o'clock in proportion to progress, and the percentage as centred text.
 * onMeasure stores the view size in viewWidth and viewHeight, onDraw uses them to centre the
 * circle and lazily builds the arc rectangle, and setProgress clamps the value and invalidates to
 * trigger a redraw.
 */
package com.velvarix.leduobao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.aliyun.common.utils.DensityUtil;

public class CircleProgressView extends View {
    /**
     * Starts at 12, but initPaints overwrites it with 3 dp converted to pixels before any drawing.
     */
    public float strokeWidth = 12.0f;
    /**
     * Evaluated during field initialization from the initial 12, so it stays 6 even after
     * initPaints changes strokeWidth; onDraw uses it to nudge the text 3 px right and 6 px down.
     */
    public float textOffset = strokeWidth / 2;
    public float radius = 50.0f;
    public Paint progressPaint;
    public Paint strokePaint;
    public Paint textPaint;
    public int progress = 1;
    public int progressCap = 100;
    public RectF arcBounds;
    public int viewWidth;
    public int viewHeight;
    /**
     * Divisor for the sweep angle in onDraw; setProgress clamps against 100, not this field.
     */
    public int maxProgress = 100;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        radius = DensityUtil.dip2px(getContext(), 15);                  // 设置圆弧半径
        strokeWidth = DensityUtil.dip2px(getContext(), 3);           // 设置圆弧宽度

        strokePaint = new Paint();
        strokePaint.setColor(Color.parseColor("#8FFFFFFF"));
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setColor(Color.WHITE);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);                                  // 设置字体颜色
        textPaint.setAntiAlias(true);                                     // 设置抗锯齿,防止锯齿到无法被忍受
        textPaint.setTextSize(DensityUtil.sp2px(getContext(), 10));      // 设置字体大小
        textPaint.setTextAlign(Paint.Align.CENTER);                   // 字体居中
    }

    /**
     * Built only on the first draw, so it uses whatever size onMeasure stored before then; with a
     * 66x66 view and radius 30 the square is 60 wide at left/top 3 and right/bottom 63, and the 6
     * px stroke centred on that edge spans exactly 0..66.
     */
    private void initArcBounds() {
        if (arcBounds == null) {
            arcBounds = new RectF();
            int diameter = (int) (radius * 2);
            int left = (viewWidth - diameter) / 2;
            int top = (viewHeight - diameter) / 2;
            int right = left + diameter;
            int bottom = top + diameter;

            arcBounds.set(left, top, right, bottom);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        initArcBounds();

        // Example: progress 25 of 100 gives 0.25 * 360 = 90 degrees.
        float sweepAngle = progress / (float) maxProgress * 360;

        canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, strokePaint);
        // A start angle of -90 places the arc start at the top, and a positive sweep runs
        // clockwise.
        canvas.drawArc(arcBounds, -90, sweepAngle, false, progressPaint);
        canvas.drawText(progress + "%", (viewWidth / 2 + textOffset / 2), viewHeight / 2 + textOffset, textPaint);

    }

    //该 View 的宽度,自定义view的首选大小
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 调用父View的onMeasure()
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 调用观察尺寸确定的方法,获取真实宽高
        viewWidth = measureDimension(widthMeasureSpec);
        viewHeight = measureDimension(heightMeasureSpec);
        // 储存测试宽高尺寸
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * For wrap-style specs the size is the diameter plus one stroke width, so the stroke fits
     * inside, e.g. radius 30 and stroke 6 give 66; AT_MOST does not cap this to specSize.
     */
    public int measureDimension(int spec) {
        int resultSize = 0;
        int specMode = MeasureSpec.getMode(spec);
        int specSize = MeasureSpec.getSize(spec);

        if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.UNSPECIFIED) {
            resultSize = (int) (radius * 2 + strokeWidth); // 提供期望默认尺寸宽高
        } else {
            resultSize = specSize;
        }
        return resultSize;
    }

    /**
     * 设置进度
     *
     * @param progress 进度
     */
    public void setProgress(int progress) {
        // Clamps into 0..100, e.g. -5 becomes 0 and 150 becomes 100.
        if (progress <= 0) {
            this.progress = 0;
        } else if (progress >= 100) {
            this.progress = 100;
        } else {
            this.progress = progress;
        }
        invalidate();
    }
}
