/*
 * Shows a centred XPopup from popup_withdrawal_task with a confirm button, a close icon and an ad
 * container. showAdView inserts a caller-supplied view and remembers it in contentView for
 * FastClickGuard. A confirm click that isFastClick does not reject dismisses the popup and then
 * calls the listener's onConfirm. The close icon only dismisses, and showDefaultState drops the ad
 * area and keeps both buttons.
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
 * 任务规则弹窗，支持广告内容展示。
 */
public class RulesPopup extends CenterPopupView {

    public TextView confirmButton;
    public FrameLayout advertContainer;

    public ImageView closeButton;
    public RewardDialogListener popupListener;
    public View contentView; // 当前广告视图引用，供点击判定使用

    public RulesPopup(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_withdrawal_task;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initViews();
    }

    /**
     * Runs from onCreate, so the public view fields are null before the popup is created.
     */
    private void initViews() {

        confirmButton = findViewById(R.id.tv_more);
        advertContainer = findViewById(R.id.advert_container);
        closeButton = findViewById(R.id.img_dialog_close);
        confirmButton.setOnClickListener(view -> {
            // A true result from isFastClick leaves the popup open and skips the listener.
            if (!FastClickGuard.getInstance().isFastClick(contentView)) {
                // Dismissal comes before onConfirm, the same order as the other ad-carrying
                // popups.
                dismiss();
                if (popupListener != null) {
                    popupListener.onConfirm();
                }
            }
        });

        // No listener callback on close.
        closeButton.setOnClickListener(v -> dismiss());
    }

    public void setPopupListener(RewardDialogListener listener) {
        this.popupListener = listener;
    }

    public void showAdView(View adView) {
        contentView = adView;
        // removeAllViews replaces any earlier ad instead of stacking it.
        advertContainer.removeAllViews();
        advertContainer.addView(adView);
        confirmButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
    }

    public void showDefaultState() {
        confirmButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        // Hiding with GONE lets the buttons take up the space the ad would have used.
        advertContainer.setVisibility(View.GONE);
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
