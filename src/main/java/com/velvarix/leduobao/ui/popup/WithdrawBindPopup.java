/*
 * Shows a centred XPopup from popup_withdraw_bind with a confirm button, a close icon and a
 * container for an ad view. onCreate looks up the views and wires the handlers, so the other
 * methods must wait until the popup exists. showAdView puts the given view in the container and
 * stores it in contentView. A confirm click passes contentView to FastClickGuard, and when
 * isFastClick returns false the popup dismisses and then calls the listener's onConfirm.
 */
package com.velvarix.leduobao.ui.popup;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.velvarix.leduobao.R;

import app.promo.FastClickGuard;
import app.dialog.RewardDialogListener;

/**
 * 提现绑定提示弹窗，可嵌入广告内容。
 */
public class WithdrawBindPopup extends CenterPopupView {

    public TextView confirmButton;
    public FrameLayout advertContainer;
    public ImageView closeButton;
    public RewardDialogListener popupListener;
    public View contentView; // 当前展示的广告视图，用于点击判定

    public WithdrawBindPopup(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_withdraw_bind;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initViews();
    }

    /**
     * Assigns the public view fields, which stay null until onCreate has run.
     */
    private void initViews() {

        confirmButton = findViewById(R.id.tv_more);
        advertContainer = findViewById(R.id.advert_container);
        closeButton = findViewById(R.id.img_dialog_close);

        confirmButton.setOnClickListener(v -> {
            // contentView is null before any ad is shown. If the check returns true, nothing
            // happens.
            if (!FastClickGuard.getInstance().isFastClick(contentView)) {
                dismiss();
                // An unset listener just means confirm closes the popup with no callback.
                if (popupListener != null) {
                    popupListener.onConfirm();
                }
            }
        });

        // The close path does not notify popupListener.
        closeButton.setOnClickListener(v -> dismiss());
    }

    public void setPopupListener(RewardDialogListener listener) {
        this.popupListener = listener;
    }

    public void showAdView(View adView) {
        contentView = adView;
        // Clearing first means each call leaves exactly one child, the new adView.
        advertContainer.removeAllViews();
        advertContainer.addView(adView);
        confirmButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
    }

    public void showDefaultState() {
        // The ad area is removed from the layout and the two buttons stay visible.
        advertContainer.setVisibility(View.GONE);
        confirmButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
    }

    /**
     * Width in dp the patch ad is sized to: the advert area's laid-out width, or 270 dp while it
     * has none yet.
     */
    public int getAdvertWidth() {
        int w = advertContainer == null ? 0 : advertContainer.getWidth();
        return w > 0 ? com.blankj.utilcode.util.ConvertUtils.px2dp(w) : 270;
    }
}
