/*
 * Shows a centered popup with a tip text loaded from the buttle_limit string resource and an ad
 * container that showAdView fills. The confirm button dismisses and then calls the optional
 * listener's onConfirm, only when FastClickGuard.isFastClick(adView) returns false. The close
 * image dismisses without notifying. Views are bound in onCreate, so showAdView and
 * hideAdContainer need the popup to have been created.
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
 * 对战限制弹窗
 */
public class ButtleLimitPopup extends CenterPopupView {
    public TextView closeButton, tipView;
    public FrameLayout advertContainer;
    public ImageView closeImage;
    /**
     * Optional; set by setPopupListener and checked for null before each confirm.
     */
    public RewardDialogListener popupListener;
    public View adView;

    public ButtleLimitPopup(@NonNull Activity mActivity) {
        super(mActivity);
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.popup_buttle_limit;
    }

    private void initViews() {
        closeButton = findViewById(R.id.ivClose1);

        advertContainer = findViewById(R.id.advert_container);
        closeImage = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(view -> {
            if(!FastClickGuard.getInstance().isFastClick(adView)){
                dismiss();
                // The listener call follows dismiss, so it runs after the popup starts closing.
                if(popupListener!=null)
                    popupListener.onConfirm();
            }
        });

        closeImage.setOnClickListener(view -> {
            dismiss();
        });
        tipView = findViewById(R.id.tv_tip);

        // If the resource lookup fails, the exception is swallowed and the layout's own tip text
        // remains.
        try {
            String buttleLimit = getContext().getString(R.string.buttle_limit);
            tipView.setText(buttleLimit);
        } catch (Exception e) {
        }
    }

    public void showAdView(View view) {
        adView = view;
        // Clearing first keeps a single ad in the container on repeated calls.
        advertContainer.removeAllViews();
        advertContainer.addView(view);
        closeButton.setVisibility(View.VISIBLE);
        closeImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initViews();
    }

    public void setPopupListener(RewardDialogListener listener) {
        popupListener = listener;
    }


    public void hideAdContainer() {
        // Both close controls become visible so the user can leave even without an ad.
        closeButton.setVisibility(View.VISIBLE);
        closeImage.setVisibility(View.VISIBLE);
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
