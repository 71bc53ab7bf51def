package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.interfaces.XPopupCallback;
import com.lxj.xpopup.util.KeyboardUtils;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * Stand-in for the XPopup library's base popup. The popup is itself a full-screen FrameLayout
 * that show() adds over the current activity's decor view: the first show inflates the layout of
 * getImplLayoutId() into a content container and runs onCreate, every show fades the content in
 * and then runs onShow; dismiss() fades it out, removes the popup and runs onDismiss. A touch
 * outside the content and the back key dismiss it unless the Builder turned that off. The
 * PopupInfo callback is told of each step.
 */
public abstract class BasePopupView extends FrameLayout {

    /** How long popups take to appear and to leave, in ms; XPopup.setAnimationDuration sets it. */
    public static long animationDuration = 200L;

    public PopupInfo popupInfo;

    /** The popup's own window; none here (popups sit in the activity's decor view), so it stays null. */
    public android.app.Dialog dialog;

    /** Holds the implementation view; placed by the subclass. */
    protected SizeLimitedFrame contentContainer;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean created;
    private boolean showing;
    private boolean dismissing;

    private final Runnable afterShow = new Runnable() {
        @Override
        public void run() {
            onShow();
            XPopupCallback callback = popupInfo.xPopupCallback;
            if (callback != null) callback.onShow();
            if (popupInfo.autoOpenSoftInput) {
                EditText input = findFirstEditText(BasePopupView.this);
                if (input != null) KeyboardUtils.showSoftInput(input);
            }
        }
    };

    private final Runnable afterDismiss = new Runnable() {
        @Override
        public void run() {
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) parent.removeView(BasePopupView.this);
            showing = false;
            dismissing = false;
            onDismiss();
            XPopupCallback callback = popupInfo.xPopupCallback;
            if (callback != null) callback.onDismiss();
        }
    };

    public BasePopupView(@NonNull Context context) {
        super(context);
        contentContainer = new SizeLimitedFrame(context);
        contentContainer.setClickable(true);
    }

    /** The layout shown in the popup. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Widest the content may be in pixels; 0 means no limit. */
    protected int getMaxWidth() {
        return 0;
    }

    /** Tallest the content may be in pixels; 0 means no limit. */
    protected int getMaxHeight() {
        return 0;
    }

    /** Runs once, after the implementation layout is in place. */
    protected void onCreate() {
    }

    /** Runs each time the popup has finished appearing. */
    protected void onShow() {
    }

    /** Runs after the popup has been removed. */
    protected void onDismiss() {
    }

    /** Builds the implementation view; the default inflates getImplLayoutId(). */
    protected View createImplView(ViewGroup container) {
        return LayoutInflater.from(getContext()).inflate(getImplLayoutId(), container, false);
    }

    /** Adds the content container to the popup with the placement of the popup kind. */
    protected abstract void addContentContainer();

    public BasePopupView show() {
        if (popupInfo == null) popupInfo = new PopupInfo();
        if (showing) {
            if (!dismissing) return this;
            handler.removeCallbacks(afterDismiss);
            dismissing = false;
        }
        Activity activity = XPopupUtils.getActivity(getContext());
        if (activity == null || activity.isFinishing()) return this;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (getParent() == null) {
            decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        showing = true;
        XPopupCallback callback = popupInfo.xPopupCallback;
        if (!created) {
            created = true;
            contentContainer.maxWidth = getMaxWidth();
            contentContainer.maxHeight = getMaxHeight();
            contentContainer.addView(createImplView(contentContainer));
            addContentContainer();
            onCreate();
            if (callback != null) callback.onCreated();
        }
        if (callback != null) callback.beforeShow();
        setBackgroundColor(popupInfo.hasShadowBg ? Color.parseColor("#7F000000") : Color.TRANSPARENT);
        // Holding the focus brings the back key to the popup; isRequestFocus hands it on to the
        // first text field, if there is one.
        setFocusableInTouchMode(true);
        requestFocus();
        EditText input = popupInfo.isRequestFocus ? findFirstEditText(this) : null;
        if (input != null) input.requestFocus();
        contentContainer.setAlpha(0f);
        contentContainer.animate().alpha(1f).setDuration(animationDuration).start();
        handler.postDelayed(afterShow, animationDuration);
        return this;
    }

    public void dismiss() {
        if (!showing || dismissing) return;
        dismissing = true;
        handler.removeCallbacks(afterShow);
        KeyboardUtils.hideSoftInput(this);
        contentContainer.animate().alpha(0f).setDuration(animationDuration).start();
        handler.postDelayed(afterDismiss, animationDuration);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && showing) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                XPopupCallback callback = popupInfo.xPopupCallback;
                if ((callback == null || !callback.onBackPressed()) && popupInfo.dismissOnBackPressed) {
                    dismiss();
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The content container is clickable, so only touches outside it arrive here; none of them
        // reach the activity under the popup.
        if (event.getAction() == MotionEvent.ACTION_UP && popupInfo != null && popupInfo.dismissOnTouchOutside) {
            dismiss();
        }
        return true;
    }

    private static EditText findFirstEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findFirstEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A FrameLayout that keeps its measured size within maxWidth/maxHeight when they are set. */
    public static class SizeLimitedFrame extends FrameLayout {
        public int maxWidth;
        public int maxHeight;

        public SizeLimitedFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(limit(widthMeasureSpec, maxWidth), limit(heightMeasureSpec, maxHeight));
        }

        private static int limit(int spec, int max) {
            if (max <= 0) return spec;
            int size = MeasureSpec.getSize(spec);
            if (MeasureSpec.getMode(spec) == MeasureSpec.UNSPECIFIED) {
                return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
            }
            return MeasureSpec.makeMeasureSpec(Math.min(size, max), MeasureSpec.getMode(spec));
        }
    }
}
