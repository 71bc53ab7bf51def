/*
 * Centered withdrawal-task popup for a WithdrawJson1 item, showing the task text and a button
 * labelled from the item. onCreate binds the views and then bindData fills them. A confirm tap
 * dismisses the popup and calls the ExtendedDialogListener's onConfirm when is_finish is true, or
 * onContinueTask with the item's value when it is false. showAdvert, hideAdvert and getAdvertWidth
 * all work on the advert container found in onCreate.
 */
package com.velvarix.leduobao.ui.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.bean.WithdrawJson1;

import app.promo.FastClickGuard;
import app.dialog.ExtendedDialogListener;

public class WithdrawTip4Popup extends CenterPopupView {
    public TextView tvConfirm;
    public ImageView imgClose;
    public TextView tvMessage;
    public FrameLayout advertContainer;
    public View advertView;
    public ExtendedDialogListener listener;
    public WithdrawJson1 info;

    public WithdrawTip4Popup(@NonNull Activity context, WithdrawJson1 item) {
        super(context);
        info = item;
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.popup_withdraw_tip4;
    }

    private void initViews() {
        tvConfirm = findViewById(R.id.tvConfirm);
        advertContainer = findViewById(R.id.advert_container);
        imgClose = findViewById(R.id.imgClose);
        tvMessage = findViewById(R.id.tvMessage);
        // Taps flagged as fast for advertView are dropped; with no listener, a tap only dismisses
        // the popup.
        tvConfirm.setOnClickListener(v -> {
            if (FastClickGuard.getInstance().isFastClick(advertView)) {
                return;
            }
            dismiss();
            if (listener != null) {
                if (info.isIs_finish()) {
                    listener.onConfirm();
                } else {
                    listener.onContinueTask(info.getValue());
                }
            }
        });
        imgClose.setOnClickListener(v -> dismiss());
    }

    public void hideAdvert() {
        advertContainer.setVisibility(View.GONE);
        tvConfirm.setVisibility(View.VISIBLE);
        imgClose.setVisibility(View.VISIBLE);
    }

    /**
     * Each call replaces any earlier advert; the new view must not already belong to another
     * parent.
     */
    public void showAdvert(View view) {
        this.advertView = view;
        advertContainer.removeAllViews();
        advertContainer.addView(view);
        tvConfirm.setVisibility(View.VISIBLE);
        imgClose.setVisibility(View.VISIBLE);
    }

    public void setPopupListener(ExtendedDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initViews();
        bindData();
    }

    private void bindData() {
        // A null info leaves the layout's default texts and button label.
        if (info == null) {
            return;
        }
        if (!TextUtils.isEmpty(info.getTask())) {
            // Dashes become line breaks, so "A-B" shows A above B.
            String task = info.getTask().replace("-", "\n");
            tvMessage.setText(task);
        }
        // The label is taken from the item as is; the click branch still depends only on
        // is_finish.
        tvConfirm.setText(info.getBtnTitle());
    }

    /**
     * Width in dp the patch ad is sized to: the advert area's laid-out width, or 270 dp while it
     * has none yet.
     */
    public int getAdvertWidth() {
        // A 720 px container at density 2 gives 360 dp; the 270 fallback covers a missing or
        // not-yet-measured container.
        int w = advertContainer == null ? 0 : advertContainer.getWidth();
        return w > 0 ? com.blankj.utilcode.util.ConvertUtils.px2dp(w) : 270;
    }
}
