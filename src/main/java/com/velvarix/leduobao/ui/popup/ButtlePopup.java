/*
 * Shows a centered red-envelope popup with a tappable backdrop, an open button that flips and
 * pulses, and a close icon. onCreate looks up the views and labels them. Tapping the backdrop
 * saves a guide flag in UserPrefs and starts an endless two-image flip. It then calls the
 * listener's onConfirm after one second and queues the pulse after five seconds. The isFlipping
 * flag is shared by the tap handler, flip and startPulse: flip sets it and startPulse clears it,
 * so taps are ignored until the pulse runs. dismiss stops the animators and the pending pulse
 * before closing.
 */
package com.velvarix.leduobao.ui.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.velvarix.leduobao.R;

import app.config.UserPrefs;
import app.dialog.RewardDialogListener;

public class ButtlePopup extends CenterPopupView {

    /**
     * Gets onConfirm one second after an accepted backdrop tap, and onClose after the close icon
     * dismisses the popup; it may stay null, and each use checks for that.
     */
    public RewardDialogListener popupListener;

    public ImageView backdropView;

    public ImageView avatarView;

    public TextView titleView;

    public ImageView openView;

    public ImageView operView2;

    public ImageView closeView;

    // 翻转标志位，防止重复触发
    public boolean isFlipping = false;

    /**
     * The two halves of the current flip are kept so cancelFlip can detach their listeners and
     * stop the endless hand-off between them.
     */
    private Animator flipBack;

    private Animator flipFront;

    /**
     * This is the running scale pulse; startPulse cancels it before building a new one, and
     * dismiss cancels it before closing.
     */
    private AnimatorSet pulseAnimator;

    /**
     * One shared instance, so removeCallbacks in dismiss names the same Runnable that was posted.
     */
    private final Runnable pulseTask = this::startPulse;



    public ButtlePopup(@NonNull Activity context, String amount, int multiple) {
        super(context);

    }

    /**
     * Static accessors that the flip listeners use to reach the two face images of this popup.
     */
    public static ImageView getOpenView(ButtlePopup popup) {
        return popup.openView;
    }

    public static ImageView getOpenView2(ButtlePopup popup) {
        return popup.operView2;
    }


    /**
     * 安全清除动画
     */
    private void clearAnimations() {
        // clearAnimation only stops view animations started with startAnimation. The
        // ObjectAnimators from flip and startPulse are stopped separately, and any exception here
        // is swallowed so the teardown goes on.
        try {
            if (openView != null && openView.getAnimation() != null) {
                openView.clearAnimation();
            }
            if (operView2 != null && operView2.getAnimation() != null) {
                operView2.clearAnimation();
            }
        } catch (Exception e) {
            // 忽略动画清理异常
        }
    }

    private void cancelFlip() {
        if (flipBack != null) {
            // Listeners are removed before cancel because cancel also fires onAnimationEnd, which
            // would otherwise start the opposite half again.
            flipBack.removeAllListeners();
            flipBack.cancel();
        }
        if (flipFront != null) {
            flipFront.removeAllListeners();
            flipFront.cancel();
        }
    }

    private void bindData() {
        // The title is the app name plus a fixed suffix, and the avatar is always the app logo.
        titleView.setText(getContext().getString(R.string.app_name) + "发出的红包");
        avatarView.setImageResource(R.mipmap.logo);
    }

    private void initViews() {
        titleView = findViewById(R.id.tvTitle);
        closeView = findViewById(R.id.btn_close);
        backdropView = findViewById(R.id.img_backdrop);
        avatarView = findViewById(R.id.img_avatar);
        openView = findViewById(R.id.img_open);
        operView2 = findViewById(R.id.img_open2);




        backdropView.setOnClickListener(v -> {
            // Drops repeat taps while flipping; only startPulse resets the flag.
            if (isFlipping) {
                return;
            }

            UserPrefs.getInstance().setGuideDouble(true);
            flip();
            // Each flip cycle is 100 ms plus 100 ms, so about five cycles have run when onConfirm
            // fires.
            postDelayed(() -> {
                if(popupListener != null){
                    popupListener.onConfirm();
                }
            }, 1000);
            // Five seconds later startPulse clears isFlipping, which lets the backdrop accept a
            // tap again.
            postDelayed(pulseTask, 5000);








        });

        closeView.setOnClickListener(v -> {

          dismiss();

            if(popupListener != null){
                popupListener.onClose();
            }
        });
        // The first pulse starts one second after the views are wired.
        openView.postDelayed(pulseTask, 1000);
    }

    @Override
    public void dismiss() {
        // Animations and the queued pulse are stopped before the base class closes the popup.
        clearAnimations();
        cancelFlip();
        removeCallbacks(pulseTask);
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
        super.dismiss();
    }

    // 翻转动画，两面交替旋转
    public void flip() {
        if (isFlipping) {
            return;
        }
        // Each flip starts with openView showing and operView2 hidden.
        openView.setVisibility(View.VISIBLE);
        operView2.setVisibility(View.GONE);
        clearAnimations();
        cancelFlip();

        // 第一阶段：从正面旋转到背面 (0° -> 90°)
        ObjectAnimator rotateToBack = ObjectAnimator.ofFloat(openView, "rotationY", 0f, 90f);
        // Each half lasts 100 ms, so one full front-back-front cycle takes 200 ms.
        rotateToBack.setDuration(100);
        rotateToBack.setInterpolator(new AccelerateInterpolator());

        // 第二阶段：从背面旋转到正面 (-90° -> 0°)
        ObjectAnimator rotateToFront = ObjectAnimator.ofFloat(operView2, "rotationY", -90f, 0f);
        rotateToFront.setDuration(100);
        rotateToFront.setInterpolator(new AccelerateInterpolator());




        rotateToBack.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // At 90° the front is edge-on, so it is hidden, the back half runs on operView2
                // from -90° to 0°, and operView2 is shown.
                getOpenView(ButtlePopup.this).setVisibility(View.GONE);
                rotateToFront.start();
                getOpenView2(ButtlePopup.this).setVisibility(View.VISIBLE);
            }
        });

        rotateToFront.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                getOpenView2(ButtlePopup.this).setVisibility(View.GONE);
                // Starts the first half again, so the flip loops until cancelFlip detaches these
                // listeners.
                rotateToBack.start();
                getOpenView(ButtlePopup.this).setVisibility(View.VISIBLE);

            }
        });

        flipBack = rotateToBack;
        flipFront = rotateToFront;
        rotateToBack.start();
        // The flag is set only after the animator has started; the guard above and the tap handler
        // both read it.
        isFlipping = true;

    }

    // 放大缩小动画
    public void startPulse() {
        clearAnimations();
        isFlipping = false;
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(openView, "scaleX", 1.0f, 1.2f, 1.0f);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(openView, "scaleY", 1.0f, 1.2f, 1.0f);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);

        AnimatorSet scaleAnimator = new AnimatorSet();
        scaleAnimator.setDuration(1000);
        scaleAnimator.playTogether(scaleX, scaleY);
        pulseAnimator = scaleAnimator;
        scaleAnimator.start();
    }

    @Override
    public int getMaxWidth() {
        return XPopupUtils.getWindowWidth(getContext());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initViews();
        bindData();
    }

    public void setPopupListener(RewardDialogListener popupListener){
        this.popupListener = popupListener;
    }

    public void close() {
        dismiss();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.buttle_popup1;
    }
}
