/*
 * Non-cancelable new-user reward popup that shows a gift point amount and reports taps to an
 * optional RewardDialogListener. The constructor text labels the next button. onCreate builds the
 * views and fills in the amount. Each show starts a looping scale pulse on the receive button,
 * which dismiss ends.
 */
package app.dialog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velvarix.leduobao.R;

import app.config.UserPrefs;

public class NewUserRewardDialog extends Dialog {
    public String buttonText;
    public ImageView closeButton;
    public RewardDialogListener listener;
    public ImageView receiveButton;
    public TextView nextButton;
    public TextView pointText;
    public ValueAnimator scaleAnimator;

    public NewUserRewardDialog(@NonNull Context context, String text) {
        super(context);
        this.buttonText = text;
    }

    private void initViews() {
        this.closeButton = (ImageView) findViewById(R.id.close);
        // Close dismisses and then calls onClose; the next button likewise dismisses and then
        // calls onConfirm.
        this.closeButton.setOnClickListener(v -> {
            NewUserRewardDialog.this.dismiss();
            if (NewUserRewardDialog.this.listener != null) {
                NewUserRewardDialog.this.listener.onClose();
            }
        });

        this.nextButton = (TextView) findViewById(R.id.tv_next);
        this.nextButton.setText(this.buttonText);
        this.nextButton.setOnClickListener(v -> {
            NewUserRewardDialog.this.dismiss();
            if (NewUserRewardDialog.this.listener != null) {
                NewUserRewardDialog.this.listener.onConfirm();
            }
        });

        this.pointText = (TextView) findViewById(R.id.tv_point);
        try {
            // A stored amount of zero or less falls back to 30000; if reading it throws, the
            // layout's own text is kept.
            int giftPoint = UserPrefs.getInstance().getGiftNewUserPoint();
            if (giftPoint <= 0) {
                giftPoint = 30000;
            }
            this.pointText.setText(String.valueOf(giftPoint));
        } catch (Exception ignored) {
        }

        // The backdrop and the receive button both confirm before dismissing, so next, backdrop
        // and receive are three separate routes to onConfirm.
        findViewById(R.id.img_backdrop).setOnClickListener(v -> {
            if (NewUserRewardDialog.this.listener != null) {
                NewUserRewardDialog.this.listener.onConfirm();
            }
            NewUserRewardDialog.this.dismiss();
        });

        this.receiveButton = (ImageView) findViewById(R.id.iv_receive);
        this.receiveButton.setOnClickListener(v -> {
            if (NewUserRewardDialog.this.listener != null) {
                NewUserRewardDialog.this.listener.onConfirm();
            }
            NewUserRewardDialog.this.dismiss();
        });
    }

    public void close() {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The animator repeats forever, so without ending it here it would keep scaling the button
        // after dismissal.
        if (this.scaleAnimator != null && this.scaleAnimator.isRunning()) {
            this.scaleAnimator.end();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_user);
        try {
            // Exceptions from setting the transparent background are ignored.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception ignored) {
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // buttonText must already be set by the constructor, since initViews reads it for the next
        // button.
        initViews();
    }

    @Override
    public void show() {
        super.show();
        // Ending the old animator first means repeated show calls leave only one pulse running.
        if (this.scaleAnimator != null && this.scaleAnimator.isRunning()) {
            this.scaleAnimator.end();
        }
        this.scaleAnimator = ValueAnimator.ofFloat(0.9f, 1.0f);
        this.scaleAnimator.setDuration(300);
        // -1 repeats indefinitely and mode 2 reverses, so the scale goes from 0.9 to 1.0 and back,
        // 300 ms each way.
        this.scaleAnimator.setRepeatCount(-1);
        this.scaleAnimator.setRepeatMode(2);
        this.scaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        this.scaleAnimator.addUpdateListener(animation -> {
            float scale = ((Float) animation.getAnimatedValue()).floatValue();
            NewUserRewardDialog.this.receiveButton.setScaleX(scale);
            NewUserRewardDialog.this.receiveButton.setScaleY(scale);
        });
        this.scaleAnimator.start();
    }

    public void setListener(RewardDialogListener listener) {
        this.listener = listener;
    }
}
