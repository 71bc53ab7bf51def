/*
 * Shows a centered explanation popup with scrollable body text, an ad slot and a button that
 * closes it. onCreate only wires the views. The caller then either places an ad with setAdView or
 * hides the slot with hideAd; both make the button visible and both need onCreate to have run
 * first. A click on the button does nothing when FastClickGuard flags it for the current adView,
 * and otherwise dismisses the popup.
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

public class IncomeExplainPopup extends CenterPopupView {

    public TextView closeView;

    public FrameLayout adContainer;
    public View adView;

    public IncomeExplainPopup(@NonNull Activity context) {
        super(context);
    }

    private void initViews() {

        closeView = findViewById(com.velvarix.leduobao.R.id.btnSure);
        // tv_content is resolved through the imported R class, while the other ids use the app's
        // fully qualified R.
        TextView contentView = findViewById(R.id.tv_content);
        // Lets long body text scroll inside the TextView itself.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        adContainer = findViewById(com.velvarix.leduobao.R.id.advert_container);



        closeView.setOnClickListener(v -> {
            if (FastClickGuard.getInstance().isFastClick(adView)) {return;}
            dismiss();
        });
    }

    // 设置广告视图
    public void setAdView(View adView) {
        this.adView = adView;
        // The container is emptied first, so calling this again replaces the ad instead of adding
        // a second view.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        closeView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initViews();
    }

    public void hideAd(){
        adContainer.setVisibility(View.GONE);
        closeView.setVisibility(View.VISIBLE);
    }


    @Override
    public int getImplLayoutId() {
        return com.velvarix.leduobao.R.layout.income_explain_popup;
    }

    /**
     * Width in dp the patch ad is sized to: the advert area's laid-out width, or 270 dp while it
     * has none yet.
     */
    public int getAdvertWidth() {
        // For example, a container 900 px wide on a 3x screen gives 300 dp; before layout the
        // width is 0, so 270 is returned.
        int w = adContainer == null ? 0 : adContainer.getWidth();
        return w > 0 ? com.blankj.utilcode.util.ConvertUtils.px2dp(w) : 270;
    }
}
