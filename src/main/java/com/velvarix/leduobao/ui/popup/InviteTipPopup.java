/*
 * Shows a centred XPopup dialog built from invite_popup_tip, with a confirm button, a close icon
 * and a container for an ad view. onCreate looks up the views, so showAdView, showDefaultState and
 * the click handlers all depend on the popup having been created first. showAdView places a
 * caller-supplied view in the container and keeps it in contentView. The confirm handler passes
 * contentView to FastClickGuard before it dismisses and notifies the listener, while the close
 * icon only dismisses.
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
 * 邀请页温馨提示弹窗，支持内嵌广告视图。
 */
public class InviteTipPopup extends CenterPopupView {

    public TextView confirmButton;
    public FrameLayout advertContainer;
    public ImageView closeButton;
    public RewardDialogListener popupListener;
    public View contentView; // 当前广告视图引用，用于点击判定

    public InviteTipPopup(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.invite_popup_tip;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initViews();
    }

    /**
     * Runs once from onCreate. Every field it assigns stays null until the layout has been
     * inflated.
     */
    private void initViews() {

        confirmButton = findViewById(R.id.tv_more);
        advertContainer = findViewById(R.id.advert_container);
        closeButton = findViewById(R.id.img_dialog_close);

        // 由 FastClickGuard 判定是否拦截本次点击
        confirmButton.setOnClickListener(v -> {
            // contentView is still null here if showAdView has not run. When isFastClick returns
            // true, the click is dropped and the popup stays open.
            if (!FastClickGuard.getInstance().isFastClick(contentView)) {
                // The popup is dismissed before onConfirm runs, so the listener sees it already
                // closing.
                dismiss();
                if (popupListener != null) {
                    popupListener.onConfirm();
                }
            }
        });

        // Closing through the icon never calls the listener, so it cannot tell this dismissal
        // apart from any other.
        closeButton.setOnClickListener(v -> dismiss());
    }

    public void setPopupListener(RewardDialogListener listener) {
        this.popupListener = listener;
    }

    /**
     * 将广告视图添加到容器中。
     */
    public void showAdView(View adView) {
        // Kept so that later confirm clicks are checked against the view now shown.
        this.contentView = adView;
        // Clearing the container first leaves at most one ad view in it across repeated calls.
        advertContainer.removeAllViews();
        advertContainer.addView(adView);
        confirmButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
    }

    public void showDefaultState() {
        // GONE removes the ad area from the layout, so it takes no space and the buttons close up
        // around it.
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
