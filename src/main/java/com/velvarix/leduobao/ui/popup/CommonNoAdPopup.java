/*
 * Shows a centered reward popup with a title, an amount with its unit, and either a confirm button
 * or a plain caption, chosen by type. onCreate wires the views and listeners, then bindData fills
 * them from the constructor's strings. Confirm only notifies the listener and leaves the popup
 * open, so the caller has to close it, for example through close. The close icon dismisses and
 * then calls onClose.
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

public class CommonNoAdPopup extends CenterPopupView {

    public RewardDialogListener popupListener;

    public TextView titleView;

    public TextView sumView;

    public TextView confirmView;

    public TextView unitView;

    public TextView tabTitleView;

    public ImageView closeView;

    public String titleText;

    public String buttonText;

    public String sumText;

    /**
     * Only the exact string "0" selects the confirm-button layout; any other value, including
     * null, selects the caption.
     */
    public String type;




    public CommonNoAdPopup(@NonNull Activity context, String titleText, String buttonText, String sumText, String type) {
        super(context);
        this.titleText = titleText;
        this.buttonText = buttonText;
        this.sumText = sumText;
        this.type = type;
    }

    private void initViews() {
        titleView = findViewById(R.id.tvTitle);
        sumView = findViewById(R.id.tvSum);
        confirmView = findViewById(R.id.btnSure);
        unitView = findViewById(R.id.tvUnit);
        closeView = findViewById(R.id.btn_close);
        tabTitleView = findViewById(R.id.tvbTitle);

        confirmView.setOnClickListener(v -> {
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
        // The unit is 元 only for these two exact titles. Any other title, including null, gets 元宝;
        // for example, 领取成功! shows 元 and a null title shows 元宝.
        String unitText = "元";
        if(!"新客专享礼包".equals(titleText)&&!"领取成功!".equals(titleText)){
            unitText = "元宝";
        }
        unitView.setText(unitText);
        titleView.setText(titleText);
        sumView.setText(sumText);
        // Type "0" shows the confirm button labelled with buttonText. Any other type hides the
        // button and shows buttonText in the caption view instead.
        if("0".equals(type)){
            confirmView.setVisibility(View.VISIBLE);
            tabTitleView.setVisibility(View.GONE);
            confirmView.setText(buttonText);
        }else{
            tabTitleView.setVisibility(View.VISIBLE);
            confirmView.setVisibility(View.GONE);
            tabTitleView.setText(buttonText);
        }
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

    @Override
    public int getImplLayoutId() {
        return R.layout.common_noad_popup;
    }

    public void setPopupListener(RewardDialogListener popupListener) {
        this.popupListener = popupListener;
    }

}
