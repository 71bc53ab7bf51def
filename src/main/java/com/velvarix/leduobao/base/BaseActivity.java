package com.velvarix.leduobao.base;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * BaseActivity1 with a loading layer (showLoading(show), retry onReload() on tapping it), the right
 * swipe that closes the page (isSwipeBackEnabled()), and hooks run when the page is left
 * (releaseOnExit, hideKeyboard).
 */
public abstract class BaseActivity extends BaseActivity1 {

    private FrameLayout loadingLayer;
    private float downX;
    private float downY;

    /** A right swipe closes the page. */
    public boolean isSwipeBackEnabled() {
        return true;
    }

    /** Shows or hides the loading layer over the content. */
    public void showLoading(boolean show) {
        if (show && loadingLayer == null) {
            loadingLayer = new FrameLayout(this);
            loadingLayer.setClickable(true);
            loadingLayer.setOnClickListener(view -> onReload());
            loadingLayer.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            ((ViewGroup) findViewById(android.R.id.content)).addView(loadingLayer, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (!show && loadingLayer != null) {
            ((ViewGroup) loadingLayer.getParent()).removeView(loadingLayer);
            loadingLayer = null;
        }
    }

    /** Reloads the page; runs when the loading layer is tapped. */
    public void onReload() {
    }

    /** Runs when the page is left with the back key. */
    public void releaseOnExit() {
    }

    public void hideKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void handleBackPressed() {
        releaseOnExit();
        super.handleBackPressed();
    }

    @Override
    public void finish() {
        hideKeyboard();
        super.finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isSwipeBackEnabled()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                float offX = event.getX() - downX;
                float offY = downY - event.getY();
                if (offX > 60 && offX > Math.abs(offY) + 20) {
                    finish();
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
