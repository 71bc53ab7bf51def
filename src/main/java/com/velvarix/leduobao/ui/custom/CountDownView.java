/*
 * A TextView that draws a circular progress ring over its own text, starting at the top and
 * filling clockwise. startCountDown replaces any running animator with a linear 0–100 animator
 * over the given duration. Each frame becomes a sweep angle that onDraw strokes inside the rect
 * set in onLayout. When a run completes without being cancelled, the listener's onFinish fires,
 * and the ring is cleared at the end of every run. pauseAnimation, resumeAnimation and
 * cancelCountDown act on whichever animator was started last and do nothing before the first
 * start.
 */
package com.velvarix.leduobao.ui.custom;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import ad.reward.AdFrequencyLimiter;
import com.lxj.xpopup.util.XPopupUtils;
import com.velvarix.leduobao.ShuaApplication;

public class CountDownView extends AppCompatTextView {

    public Paint paint;
    public RectF rect;
    /**
     * Degrees from 0 to 360, set by the update listener and read by onDraw.
     */
    public int sweepAngle = 0;
    public ValueAnimator animator;
    public boolean animationRun;//动画是否在播放
    public CountDownListener listener;

    //总时间
    public long duration;


    public CountDownView(Context context) {
        super(context);
        initPaint();
    }



    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }


    private void initPaint() {
        rect = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#FFD044"));
        paint.setAntiAlias(true);
        // 2 dp is converted with the application context, not the view's own context.
        paint.setStrokeWidth(XPopupUtils.dp2px(ShuaApplication.getContext(), 2));
        paint.setStyle(Paint.Style.STROKE);
    }


    private void resetProgress() {
        sweepAngle = 0;
        // postInvalidate can be called from any thread, unlike invalidate.
        postInvalidate();
    }

    public boolean isAnimationRun() {
        return animationRun;
    }

    /**
     * Cancelling runs onAnimationCancel before onAnimationEnd, so the cancelled flag is already
     * set and onFinish is skipped.
     */
    public void cancelCountDown() {
        if (animator != null) {
            animator.cancel();
        }
        resetProgress();
    }

    public void pauseAnimation(){
        if(animator!=null){
            animator.pause();
        }
    }

    public void resumeAnimation(){
        if(animator!=null){
            animator.resume();
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // -90 is the 12 o'clock position. useCenter false draws only the outline arc, not a wedge.
        canvas.drawArc(rect, -90, sweepAngle, false, paint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //控件宽高
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The ring is inset 5 px on every side so the stroke is not clipped at the view's edges.
        rect.left = 5;
        rect.top = 5;
        rect.right = width - 5;
        rect.bottom = height - 5;
    }

    public void setAnimationRun(boolean animationRun) {
        this.animationRun = animationRun;
    }

    public void setCountDownViewListener(CountDownListener listener) {
        this.listener = listener;
    }

    public interface CountDownListener {
        void onFinish();
    }



    public void startCountDown(long duration) {
        // While the limiter reports true, nothing changes: a countdown already running keeps going
        // and duration keeps its old value.
        if (AdFrequencyLimiter.isLimited()) {
            return;
        }
        this.duration = duration;

        // Cancelling the old animator marks its own listener as cancelled, so the replaced run
        // never calls onFinish. Its end callback still resets the ring before the new run draws.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 100f);

        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object value = animation.getAnimatedValue();
                float val = Float.valueOf(String.valueOf(value));
                // The animated value maps linearly to degrees: 25 gives 90 and 100 gives a full
                // 360.
                sweepAngle = (int) ((val / 100f) * 360f);
                invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            // A new listener is made on each start, so this flag belongs to a single run and
            // cannot leak into the next.
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                setAnimationRun(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setAnimationRun(false);
                if (listener != null && !cancelled) {
                    listener.onFinish();
                }
                resetProgress();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
                setAnimationRun(false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }
}
