package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the NewbieGuide library: the layer of one guide page. It dims the screen, cuts
 * the highlights out of the dimming, lays each relative guide's layout beside its highlight and
 * takes every touch: a tap on a highlight with a click listener goes to that listener, any other
 * tap moves the guide on.
 */
@SuppressLint("ViewConstructor")
class GuideLayout extends FrameLayout {

    private final GuidePage page;
    private final Controller controller;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<HighLight> guideOwners = new ArrayList<>();

    GuideLayout(Context context, GuidePage page, Controller controller) {
        super(context);
        this.page = page;
        this.controller = controller;
        setWillNotDraw(false);
        setClickable(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        for (HighLight highLight : page.highLights) {
            if (highLight.relativeGuide == null) continue;
            View guide = LayoutInflater.from(context).inflate(highLight.relativeGuide.layout, this, false);
            guideOwners.add(highLight);
            addView(guide);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount() && i < guideOwners.size(); i++) {
            View child = getChildAt(i);
            HighLight highLight = guideOwners.get(i);
            RectF rect = highLight.getRectF(this);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            float x;
            float y;
            switch (highLight.relativeGuide.gravity) {
                case Gravity.LEFT:
                    x = rect.left - w;
                    y = rect.top;
                    break;
                case Gravity.RIGHT:
                    x = rect.right;
                    y = rect.top;
                    break;
                case Gravity.TOP:
                    x = rect.left;
                    y = rect.top - h;
                    break;
                case Gravity.BOTTOM:
                    x = rect.left;
                    y = rect.bottom;
                    break;
                default:
                    x = rect.centerX() - w / 2f;
                    y = rect.centerY() - h / 2f;
                    break;
            }
            // Kept on screen sideways.
            x = w >= getWidth() ? 0 : Math.max(0, Math.min(x, getWidth() - w));
            child.layout((int) x, (int) y, (int) x + w, (int) y + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(page.backgroundColor);
        for (HighLight highLight : page.highLights) {
            RectF rect = highLight.getRectF(this);
            switch (highLight.shape) {
                case CIRCLE:
                    canvas.drawCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2, clearPaint);
                    break;
                case OVAL:
                    canvas.drawOval(rect, clearPaint);
                    break;
                case ROUND_RECTANGLE:
                    canvas.drawRoundRect(rect, highLight.round, highLight.round, clearPaint);
                    break;
                default:
                    canvas.drawRect(rect, clearPaint);
                    break;
            }
        }
        canvas.restoreToCount(layer);
        for (HighLight highLight : page.highLights) {
            if (highLight.options != null && highLight.options.onHighlightDrewListener != null) {
                highLight.options.onHighlightDrewListener.onHighlightDrew(canvas, highLight.getRectF(this));
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (HighLight highLight : page.highLights) {
                if (highLight.options != null && highLight.options.onClickListener != null
                        && highLight.getRectF(this).contains(event.getX(), event.getY())) {
                    highLight.options.onClickListener.onClick(this);
                    return true;
                }
            }
            controller.showNextPage();
        }
        return true;
    }

    /** Plays the page's exit animation, then leaves the screen. */
    void hide() {
        long delay = 0;
        if (page.exitAnimation != null) {
            startAnimation(page.exitAnimation);
            delay = page.exitAnimation.getDuration();
        }
        postDelayed(() -> {
            if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        }, delay);
    }
}
