/*
 * Shows the title and the message only when each is non-empty, then an EditText filled with
 * inputContent and its cursor at the end, then the cancel and confirm buttons; both buttons
 * dismiss the popup.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * Stand-in for the XPopup library: a centred dialog with a title, a message, a text field and
 * cancel/confirm buttons. Confirm hands the field's text to the listener, then dismisses.
 */
public class InputConfirmPopupView extends CenterPopupView {

    public final String title;
    public final String content;
    public final String inputContent;
    public final String hint;
    public final OnInputConfirmListener confirmListener;
    public EditText inputField;

    public InputConfirmPopupView(@NonNull Context context, String title, String content, String inputContent,
                                 String hint, OnInputConfirmListener confirmListener) {
        super(context);
        this.title = title;
        this.content = content;
        this.inputContent = inputContent;
        this.hint = hint;
        this.confirmListener = confirmListener;
    }

    @Override
    protected View createImplView(ViewGroup container) {
        Context context = getContext();
        int padding = XPopupUtils.dp2px(context, 16);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(padding, padding, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(XPopupUtils.dp2px(context, 10));
        box.setBackground(background);
        box.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(18);
            titleView.setTextColor(Color.parseColor("#333333"));
            box.addView(titleView);
        }
        if (!TextUtils.isEmpty(content)) {
            TextView contentView = new TextView(context);
            contentView.setText(content);
            box.addView(contentView);
        }
        inputField = new EditText(context);
        inputField.setText(inputContent);
        inputField.setHint(hint);
        if (inputContent != null) inputField.setSelection(inputContent.length());
        box.addView(inputField);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        TextView cancel = button(context, "取消", padding);
        // Cancel only dismisses, because this stub takes no cancel listener, unlike XPopup's
        // input-confirm popup, which accepts one.
        cancel.setOnClickListener(v -> dismiss());
        TextView confirm = button(context, "确定", padding);
        confirm.setTextColor(Color.parseColor("#EE2A38"));
        confirm.setOnClickListener(v -> {
            if (confirmListener != null) confirmListener.onConfirm(inputField.getText().toString());
            dismiss();
        });
        buttons.addView(cancel);
        buttons.addView(confirm);
        box.addView(buttons);
        return box;
    }

    private static TextView button(Context context, String text, int padding) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(16);
        view.setPadding(padding, padding, padding, padding / 2);
        return view;
    }
}
