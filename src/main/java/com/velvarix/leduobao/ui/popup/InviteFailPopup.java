/*
 * Shows a centered popup with the message passed to the constructor, an ad slot and a button that
 * closes it. onCreate looks up the views, wires the button and sets the message text. The caller
 * then either shows an ad through setAdView or hides the slot with hideAd; both make the button
 * visible and need onCreate to have run. A button click is ignored when FastClickGuard flags it
 * for the current adView, and otherwise dismisses the popup.
 */
package com.velvarix.leduobao.ui.popup;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.velvarix.leduobao.R;

import app.promo.FastClickGuard;

public class InviteFailPopup extends CenterPopupView {

    public TextView closeView;

    public TextView infoView;

    public String infoText;

    public FrameLayout adContainer;
    public View adView;


    public InviteFailPopup(@NonNull Activity context,String infoText) {
        super(context);
        this.infoText = infoText;
    }



    private void initViews() {

        closeView = findViewById(R.id.btnSure);
        infoView = findViewById(R.id.tv_info);
        adContainer = findViewById(R.id.advert_container);



        closeView.setOnClickListener(v -> {
            if (FastClickGuard.getInstance().isFastClick(adView)) {return;}
            dismiss();
        });
    }

    public void setAdView(View adView) {
        this.adView = adView;
        // Emptying the container first makes repeated calls replace the ad rather than stack
        // views.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        closeView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initViews();
        bindInfo();
    }

    private void bindInfo() {
        infoView.setText(infoText);
    }

    public void hideAd(){
        // The slot is only hidden; an ad view already added stays inside it.
        adContainer.setVisibility(View.GONE);
        closeView.setVisibility(View.VISIBLE);
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.invite_popup_fail;
    }

    /**
     * Width in dp the patch ad is sized to: the advert area's laid-out width, or 270 dp while it
     * has none yet.
     */
    public int getAdvertWidth() {
        // For example, 900 px on a 3x density screen becomes 300 dp; a container with no width
        // yet, or none at all, gives 270.
        int w = adContainer == null ? 0 : adContainer.getWidth();
        return w > 0 ? com.blankj.utilcode.util.ConvertUtils.px2dp(w) : 270;
    }
}
