/*
 * Non-cancelable reward popup that shows a friend's avatar and nickname, with close and receive
 * buttons that report to an optional RewardDialogListener. onCreate inflates the layout and finds
 * the views, and only then binds the stored name and avatar URL. Each show restarts a looping
 * scale pulse on the receive button, and dismiss ends it.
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

import app.util.ImageLoader2;

public class FriendRewardDialog extends Dialog {
    public String avatarUrl;
    public ImageView avatarView;
    public ImageView closeButton;
    public RewardDialogListener listener;
    public ImageView receiveButton;
    public TextView nameView;
    public String nickname;
    public ValueAnimator scaleAnimator;

    public FriendRewardDialog(@NonNull Context context, String avatar, String name) {
        super(context);
        this.avatarUrl = avatar;
        this.nickname = name;
    }

    private void initViews() {
        this.closeButton = (ImageView) findViewById(R.id.close);
        // Close dismisses first and then calls onClose; with a null listener it only dismisses.
        this.closeButton.setOnClickListener(v -> {
            FriendRewardDialog.this.dismiss();
            if (FriendRewardDialog.this.listener != null) {
                FriendRewardDialog.this.listener.onClose();
            }
        });
        this.receiveButton = (ImageView) findViewById(R.id.iv_receive);
        // Receive reports onConfirm before dismissing, the reverse of the close order.
        this.receiveButton.setOnClickListener(v -> {
            if (FriendRewardDialog.this.listener != null) {
                FriendRewardDialog.this.listener.onConfirm();
            }
            FriendRewardDialog.this.dismiss();
        });
        this.avatarView = (ImageView) findViewById(R.id.imgAvatar);
        this.nameView = (TextView) findViewById(R.id.tv_name);
    }

    public void close() {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The animator loops forever, so it must be ended here or it keeps updating the button
        // after the dialog is gone.
        if (this.scaleAnimator != null && this.scaleAnimator.isRunning()) {
            this.scaleAnimator.end();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_friend);
        try {
            // Any exception from setting the transparent background is ignored so creation
            // continues.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception ignored) {
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initViews();
        bindData();
    }

    @Override
    public void show() {
        super.show();
        // Ending any previous animator first keeps a repeated show from running two pulses on the
        // same button.
        if (this.scaleAnimator != null && this.scaleAnimator.isRunning()) {
            this.scaleAnimator.end();
        }
        this.scaleAnimator = ValueAnimator.ofFloat(0.9f, 1.0f);
        this.scaleAnimator.setDuration(300);
        // Repeat count -1 is infinite and mode 2 is reverse, so the button scales from 0.9 to 1.0
        // and back, 300 ms each way.
        this.scaleAnimator.setRepeatCount(-1);
        this.scaleAnimator.setRepeatMode(2);
        this.scaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        this.scaleAnimator.addUpdateListener(animation -> {
            float scale = ((Float) animation.getAnimatedValue()).floatValue();
            FriendRewardDialog.this.receiveButton.setScaleX(scale);
            FriendRewardDialog.this.receiveButton.setScaleY(scale);
        });
        this.scaleAnimator.start();
    }

    public void setListener(RewardDialogListener listener) {
        this.listener = listener;
    }

    private void bindData() {
        this.nameView.setText(this.nickname);
        ImageLoader2.loadImage(getContext(), this.avatarUrl, this.avatarView);
    }
}
