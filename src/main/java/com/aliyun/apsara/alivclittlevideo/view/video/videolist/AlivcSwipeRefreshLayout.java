/*
 * Lets a vertical pull start a refresh only when the child cannot scroll up and the finger has
 * moved down since it was pressed. onInterceptTouchEvent stores the press position on ACTION_DOWN,
 * sets mIsDragger on a downward ACTION_MOVE and clears it on ACTION_UP or ACTION_CANCEL. It
 * returns that flag, so the layout takes over the gesture while the flag is true; onTouchEvent
 * defers to the base class.
 */
package com.aliyun.apsara.alivclittlevideo.view.video.videolist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class AlivcSwipeRefreshLayout extends SwipeRefreshLayout {
    public float startY;
    public float startX;
    public boolean mIsDragger;

    public AlivcSwipeRefreshLayout(@NonNull Context context) {
        super(context);
    }

    public AlivcSwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The base class still sees every event, but its return value is discarded; the decision
        // comes from mIsDragger.
        super.onInterceptTouchEvent(ev);
        // While the child can still scroll up, the child keeps the gesture and mIsDragger is left
        // as it was.
        if (canChildScrollUp()) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                mIsDragger = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mIsDragger = false;
                break;
            case MotionEvent.ACTION_DOWN:
                // 记录手指按下的位置
                startY = ev.getY();
                startX = ev.getX();
                // 初始化标记
                mIsDragger = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float endY = ev.getY();

                // 计算滑动距离
                float distanceY = endY - startY;
                String message = "distanceY" + distanceY;
                // Example: pressed at y=300 and moved to y=310 gives distanceY 10, so the flag is
                // set; an upward move does not clear a flag that is already set.
                if (distanceY > 0) {
                    mIsDragger = true;
                }
                break;
        }

        return mIsDragger;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = super.onTouchEvent(ev);
        String message = "onTouchEvent" + result;
        return result;
    }
}
