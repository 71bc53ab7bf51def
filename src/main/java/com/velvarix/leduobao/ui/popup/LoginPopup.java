/*
 * Shows a centred XPopup login prompt from the red_popup layout, with a login button and a close
 * icon that both report to a RewardDialogListener. The login button only calls onConfirm and
 * leaves the popup open, so the caller closes it with closePopup. The close icon dismisses first
 * and then calls onClose.
 */
package com.velvarix.leduobao.ui.popup;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.velvarix.leduobao.R;

import app.dialog.RewardDialogListener;

/**
 * 登录引导弹窗，提供确认与关闭操作。
 */
public class LoginPopup extends CenterPopupView {

    public TextView loginButton;
    public ImageView closeButton;

    /**
     * May stay null; both handlers check for null before calling it.
     */
    public RewardDialogListener popupListener;

    public LoginPopup(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.red_popup;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initViews();
    }

    private void initViews() {

        loginButton = findViewById(R.id.tv_more);
        closeButton = findViewById(R.id.img_dialog_close);

        // Does not dismiss, so the popup stays on screen until closePopup or the close icon ends
        // it.
        loginButton.setOnClickListener(view -> {
            if (popupListener != null) {
                popupListener.onConfirm();
            }
        });

        closeButton.setOnClickListener(v -> {
            // dismiss runs before onClose, so the listener is notified after closing has started.
            dismiss();
            if (popupListener != null) {
                popupListener.onClose();
            }
        });
    }

    public void setPopupListener(RewardDialogListener listener) {
        this.popupListener = listener;
    }

    /**
     * 主动关闭弹窗。
     */
    public void closePopup() {
        // Lets a caller end the popup from its onConfirm callback, since the login button leaves
        // it open.
        dismiss();
    }
}
