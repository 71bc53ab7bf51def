/*
 * Shows a centered ad popup with a confirm button and a close image around a container that
 * receives an ad view through showAdView. The confirm button dismisses and then notifies the
 * optional RewardDialogListener, but only when FastClickGuard.isFastClick(adView) returns false.
 * The close image just dismisses without notifying. View fields are set in onCreate, so showAdView
 * and hideAdContainer must come after the popup is created.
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
 * 广告弹窗
 */
public class AutoPlayPopup extends CenterPopupView {
    public TextView closeButton;
    public FrameLayout advertContainer;
    public ImageView closeImage;
    /**
     * Optional; set through setPopupListener and may stay null, which the confirm handler checks.
     */
    public RewardDialogListener popupListener;
    public  View adView;


    public AutoPlayPopup(@NonNull Activity mActivity) {
        super(mActivity);
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.popup_auto_play_new;
    }

    private void initViews() {
        closeButton = findViewById(R.id.ivClose1);

        advertContainer = findViewById(R.id.advert_container);
        closeImage = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(view -> {
            if(!FastClickGuard.getInstance().isFastClick(adView)){
                // Dismiss runs before onConfirm, so the listener is called after the popup has
                // started closing.
                dismiss();
                if(popupListener!=null)
                    popupListener.onConfirm();
            }
        });

        closeImage.setOnClickListener(view -> {
            dismiss();
        });
    }

    public void showAdView(View view){
        adView = view;
        // Removing old children first keeps a single ad in the container on repeated calls.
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


    public void hideAdContainer(){
        closeButton.setVisibility(View.VISIBLE);
        closeImage.setVisibility(View.VISIBLE);
        // Both close controls are shown even when no ad is loaded, so the user can still leave the
        // popup.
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
