/*
 * Shows a centered message popup with a title, a formatted body, one action button and an optional
 * close icon. The constructor stores the three texts. onCreate looks up the views, wires both
 * buttons and then binds the texts, so the views exist only after creation. Both buttons dismiss
 * first and then notify the optional RewardDialogListener: confirm through onConfirm and close
 * through onClose.
 */
package com.velvarix.leduobao.ui.popup;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.velvarix.leduobao.R;

import app.dialog.RewardDialogListener;
import app.util.TextFormatter;

public class  CommonH5Popup extends CenterPopupView {

    public RewardDialogListener popupListener;

    public TextView titleView;

    public TextView contentView;

    public TextView confirmView;

    public ImageView closeView;

    public String titleText;

    public String contentText;

    public String buttonText;

    // 是否隐藏关闭按钮，默认false
    public boolean hideClose = false;

    public CommonH5Popup(@NonNull Activity context, String titleText, String contentText, String buttonText) {
        super(context);
        this.titleText = titleText;
        this.contentText = contentText;
        this.buttonText = buttonText;
    }

    private void initViews() {
        titleView = findViewById(R.id.tvTitle);
        confirmView = findViewById(R.id.btnSure);
        closeView = findViewById(R.id.btn_close);
        contentView = findViewById(R.id.tvContent);

        confirmView.setOnClickListener(v -> {
            dismiss();
            if(popupListener != null){
                popupListener.onConfirm();
            }
            });

        closeView.setOnClickListener(v -> {
            dismiss();
            if(popupListener != null){
                popupListener.onClose();
            }
        });
    }

    private void bindData() {
        titleView.setText(titleText);
        // The body goes through TextFormatter.format, while the title and button text are set as
        // given.
        contentView.setText(TextFormatter.format(contentText));
        confirmView.setText(buttonText);
        closeView.setVisibility(hideClose ? View.GONE : View.VISIBLE);
    }

    public void close() {
        dismiss();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initViews();
        bindData();
    }

    /**
     * 设置是否隐藏关闭按钮
     * @param hideClose true隐藏，false显示
     */
    public void setHideClose(boolean hideClose) {
        this.hideClose = hideClose;
        // closeView is null until onCreate runs; before that only the flag is stored, and bindData
        // applies it later.
        if (closeView != null) {
            closeView.setVisibility(hideClose ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_task_common;
    }

    public void setPopupListener(RewardDialogListener popupListener) {
        this.popupListener = popupListener;
    }

}
