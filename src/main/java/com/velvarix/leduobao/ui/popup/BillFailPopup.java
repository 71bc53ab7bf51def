/*
 * Shows a centered failure popup whose info text comes from the constructor message, with an ad
 * container that showAdView fills. onCreate binds the views and then writes the message, so the
 * info view exists when showMessage runs. The confirm button dismisses and then calls the optional
 * listener's onConfirm, but only when FastClickGuard.isFastClick(adView) returns false.
 */
package com.velvarix.leduobao.ui.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.velvarix.leduobao.R;

import app.promo.FastClickGuard;
import app.dialog.RewardDialogListener;

public class BillFailPopup extends CenterPopupView {
    public TextView  confirmButton,infoView;
    public FrameLayout advertContainer;
    public RewardDialogListener popupListener;
    /**
     * Text for the info view; null or empty leaves the layout's own text in place.
     */
    public String message;

    public View adView;

    public BillFailPopup(@NonNull Activity mActivity,String message) {
        super(mActivity);
        this.message = message;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.bill_popup_fail;
    }

    private void initViews() {
        confirmButton = findViewById(R.id.ivClose1);
        infoView = findViewById(R.id.tv_info);
        advertContainer = findViewById(R.id.advert_container);

        confirmButton.setOnClickListener(view -> {
            if(!FastClickGuard.getInstance().isFastClick(adView)){
                dismiss();
                if(popupListener!=null)
                    popupListener.onConfirm();
            }
        });
    }

    public void showAdView(View view){
        adView = view;
        // Clearing first makes repeated calls replace the ad rather than stack ads.
        advertContainer.removeAllViews();
        advertContainer.addView(view);
        confirmButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initViews();

        // Must follow initViews, which assigns infoView.
        showMessage();
    }

    public void setPopupListener(RewardDialogListener listener) {
        popupListener = listener;
    }

    private void showMessage(){
        if(!TextUtils.isEmpty(message)){
            infoView.setText(message);
        }
    }


    public void hideAdContainer(){
        // Hides the ad area and makes sure the confirm button is visible so the popup can still be
        // closed.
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
