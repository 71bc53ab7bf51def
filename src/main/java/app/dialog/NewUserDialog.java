/*
 * Non-cancelable new-user popup with two animation states on its open image. About one second
 * after the views are set up, a repeating scale pulse starts if the dialog is still showing.
 * Tapping the backdrop when logged in switches to a looping two-image flip and confirms to the
 * listener a second later. startPulse clears isFlipped and stores pulseSet, while startFlip
 * cancels that set and raises the flag.
 */
package app.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qq.e.R;

import app.config.UserPrefs;
import app.util.AppHelper;

public class NewUserDialog extends Dialog {
    public ImageView avatarView;
    public ImageView backdropView;
    public ImageView closeButton;
    public RewardDialogListener listener;
    public ImageView openImage;
    public ImageView openImage2;
    public TextView titleView;
    public boolean isFlipped = false;
    private AnimatorSet pulseSet;

    public NewUserDialog(@NonNull Context context) {
        super(context);
    }

    public void closeDialog() {
        dismiss();
    }

    private void bindContent() {
        // The title is the app name string followed by a fixed suffix, and the avatar is the app
        // logo.
        this.titleView.setText(getContext().getString(R.string.app_name) + "发出的新人红包");
        this.avatarView.setImageResource(com.velvarix.leduobao.R.mipmap.logo);
    }

    private void initViews() {
        this.titleView = (TextView) findViewById(com.velvarix.leduobao.R.id.tvTitle);
        this.closeButton = (ImageView) findViewById(com.velvarix.leduobao.R.id.close);
        this.backdropView = (ImageView) findViewById(com.velvarix.leduobao.R.id.img_backdrop);
        this.avatarView = (ImageView) findViewById(com.velvarix.leduobao.R.id.img_avatar);
        this.openImage = (ImageView) findViewById(com.velvarix.leduobao.R.id.img_open);
        this.openImage2 = (ImageView) findViewById(com.velvarix.leduobao.R.id.img_open2);

        this.backdropView.setOnClickListener(v -> {
            // The guide flag is stored on every backdrop tap, before the login check, so it is set
            // even when the user is not logged in.
            UserPrefs.getInstance().setGuideDouble(true);
            // When the login check fails, the dialog simply closes with no listener call.
            if (!AppHelper.checkLoggedIn(NewUserDialog.this.getContext(), true)) {
                NewUserDialog.this.dismiss();
            } else {
                NewUserDialog.this.startFlip();
                // The one-second delay lets the flip play before the dialog closes and onConfirm
                // fires.
                new Handler().postDelayed(() -> {
                    NewUserDialog.this.dismiss();
                    if (NewUserDialog.this.listener != null) {
                        NewUserDialog.this.listener.onConfirm();
                    }
                }, 1000);
            }
        });

        this.closeButton.setOnClickListener(v -> {
            NewUserDialog.this.dismiss();
            if (NewUserDialog.this.listener != null) {
                NewUserDialog.this.listener.onClose();
            }
        });

        // The pulse is posted on the open image and skipped if the dialog was dismissed within
        // that second.
        this.openImage.postDelayed(() -> {
            if (NewUserDialog.this.isShowing()) {
                NewUserDialog.this.startPulse();
            }
        }, 1000);
    }

    private void stopAnimations() {
        try {
            // clearAnimation only affects view animations; the pulse is a property AnimatorSet and
            // is cancelled separately below.
            if (this.openImage != null && this.openImage.getAnimation() != null) {
                this.openImage.clearAnimation();
            }
            if (this.openImage2 != null && this.openImage2.getAnimation() != null) {
                this.openImage2.clearAnimation();
            }
            if (this.pulseSet != null) {
                this.pulseSet.cancel();
                this.pulseSet = null;
            }
        } catch (Exception ignored) {
        }
    }

    public void startFlip() {
        // A second call while flipping is ignored, so repeated taps do not start extra animator
        // pairs.
        if (this.isFlipped) {
            return;
        }
        this.openImage.setVisibility(View.VISIBLE);
        this.openImage2.setVisibility(View.GONE);
        stopAnimations();
        // Each half lasts 100 ms: the first turns the open image edge-on from 0 to 90 degrees, and
        // the second brings the other image in from -90 to 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.openImage, "rotationY", 0.0f, 90.0f);
        animator.setDuration(100);
        animator.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(this.openImage2, "rotationY", -90.0f, 0.0f);
        animator2.setDuration(100);
        animator2.setInterpolator(new AccelerateInterpolator());
        // The two halves start each other, so the flip keeps running while the dialog is showing
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This check is what ends the flip loop, since stopAnimations does not reach these
                // two local animators.
                if (!NewUserDialog.this.isShowing()) {
                    return;
                }
                NewUserDialog.this.openImage.setVisibility(View.INVISIBLE);
                animator2.start();
                NewUserDialog.this.openImage2.setVisibility(View.VISIBLE);
            }
        });
        animator2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!NewUserDialog.this.isShowing()) {
                    return;
                }
                NewUserDialog.this.openImage2.setVisibility(View.GONE);
                animator.start();
                NewUserDialog.this.openImage.setVisibility(View.VISIBLE);
            }
        });
        animator.start();
        // The flag stays set until startPulse clears it.
        this.isFlipped = true;
    }

    @Override
    public void dismiss() {
        stopAnimations();
        super.dismiss();
    }

    public void startPulse() {
        stopAnimations();
        // Clearing the flag re-enables startFlip after a pulse restart.
        this.isFlipped = false;
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.openImage, "scaleX", 1.0f, 1.2f, 1.0f);
        // Both scale animators repeat forever, and the set's 1000 ms duration applies to each,
        // giving one 1.0 to 1.2 and back cycle per second.
        scaleX.setRepeatCount(-1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.openImage, "scaleY", 1.0f, 1.2f, 1.0f);
        scaleY.setRepeatCount(-1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);
        animatorSet.playTogether(scaleX, scaleY);
        this.pulseSet = animatorSet;
        animatorSet.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.velvarix.leduobao.R.layout.dialog_new_user2);
        try {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception ignored) {
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // initViews must run before bindContent because bindContent writes to the views it finds.
        initViews();
        bindContent();
    }

    public void setListener(RewardDialogListener listener) {
        this.listener = listener;
    }
}
