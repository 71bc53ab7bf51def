/*
 * Shows a centred XPopup dialog from the lack_balance layout, with a confirm button, a close icon
 * and a slot for an ad view. The views are looked up in onCreate, so showAdView and
 * showDefaultState need the popup to be created first. Whatever view showAdView last placed is
 * kept in contentView and handed to FastClickGuard on each confirm click. The popup then closes
 * and calls the listener's onConfirm, while the close icon dismisses without any callback.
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
 * 余额不足提示弹窗，支持内嵌广告视图。
 */
public class LackBalancePopup extends CenterPopupView {

    public TextView confirmButton;
    public FrameLayout advertContainer;
    public ImageView closeButton;
    public RewardDialogListener popupListener;
    public View contentView; // 当前广告视图引用，用于点击判定

    public LackBalancePopup(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.lack_balance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initViews();
    }

    /**
     * Called only from onCreate, after the layout exists. The lookups return null if the layout
     * lacks these ids.
     */
    private void initViews() {

        closeButton = findViewById(R.id.img_dialog_close);
        confirmButton = findViewById(R.id.tv_more);
        advertContainer = findViewById(R.id.advert_container);

        confirmButton.setOnClickListener(v -> {
            // 由 FastClickGuard 判定是否拦截本次点击
            if (!FastClickGuard.getInstance().isFastClick(contentView)) {
                // Dismissal happens before onConfirm, so a listener that opens another dialog does
                // so after this one starts closing.
                dismiss();
                if (popupListener != null) {
                    // onConfirm is skipped silently when no listener was set.
                    popupListener.onConfirm();
                }
            }
        });

        // The close path never reaches popupListener.
        closeButton.setOnClickListener(v -> dismiss());
    }

    public void setPopupListener(RewardDialogListener listener) {
        this.popupListener = listener;
    }

    /**
     * 将广告视图添加到容器中。
     */
    public void showAdView(View adView) {
        // Recorded so the confirm handler checks clicks against the current ad view rather than an
        // earlier one.
        contentView = adView;
        // removeAllViews keeps the container to a single child when ads are swapped.
        advertContainer.removeAllViews();
        advertContainer.addView(adView);
        confirmButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
    }

    public void showDefaultState() {
        // This is the no-ad layout: only the two buttons remain visible.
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
