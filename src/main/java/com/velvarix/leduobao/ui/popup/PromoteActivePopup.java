/*
 * Shows a centred XPopup from promote_active_popup with a scrollable text view, a confirm button
 * and a container for an ad view. The text view's id comes from the pangrowth SDK's R class, and
 * the other views use the app's R class. showAdView puts a view in the container and stores it in
 * contentView. A confirm click passes contentView to FastClickGuard and dismisses only when
 * isFastClick returns false. There is no close icon or listener.
 */
package com.velvarix.leduobao.ui.popup;

import android.app.Activity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.pangrowthsdk.R;
import com.lxj.xpopup.core.CenterPopupView;

import app.promo.FastClickGuard;

/**
 * 推广活动弹窗，支持显示内嵌广告内容。
 */
public class PromoteActivePopup extends CenterPopupView {

    public TextView confirmButton;
    public FrameLayout advertContainer;

    /**
     * Stays null until showAdView runs, and FastClickGuard receives that null.
     */
    public View contentView; // 当前广告视图引用，用于点击判定

    public PromoteActivePopup(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public int getImplLayoutId() {
        return com.velvarix.leduobao.R.layout.promote_active_popup;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initViews();
    }

    private void initViews() {

        confirmButton = findViewById(com.velvarix.leduobao.R.id.tv_more);
        TextView tv_content = findViewById(R.id.tv_content);

        // ScrollingMovementMethod makes the text scrollable by touch within its fixed height.
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        advertContainer = findViewById(com.velvarix.leduobao.R.id.advert_container);

        // Confirm is the only control that closes this popup.
        confirmButton.setOnClickListener(v -> {
            // 未被 FastClickGuard 拦截时关闭弹窗
            if (!FastClickGuard.getInstance().isFastClick(contentView)) {
                dismiss();
            }
        });
    }

    /**
     * 将广告视图添加到容器中。
     */
    public void showAdView(View adView) {
        contentView = adView;
        // Clearing first keeps a single ad view when this is called more than once.
        advertContainer.removeAllViews();
        advertContainer.addView(adView);
        confirmButton.setVisibility(View.VISIBLE);
    }

    public void showDefaultState() {
        // Without an ad, only the confirm button remains in view.
        advertContainer.setVisibility(View.GONE);
        confirmButton.setVisibility(View.VISIBLE);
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
