/*
 * Shows a centered success popup with a hint text and an ad container that showAdView fills. The
 * close button dismisses and then calls the optional listener's onConfirm, only when
 * FastClickGuard.isFastClick(adView) returns false. All views are bound in onCreate, so showAdView
 * and hideAdContainer require the popup to have been created. Only getAdvertWidth tolerates a null
 * container.
 */
package com.velvarix.leduobao.ui.popup;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.lxj.xpopup.core.CenterPopupView;
import com.velvarix.leduobao.R;

import app.promo.FastClickGuard;
import app.dialog.RewardDialogListener;

public class BillSuccessNewPopup extends CenterPopupView {
    public TextView  closeButton,hintView;
    public FrameLayout advertContainer;
    public RewardDialogListener popupListener;

    public FragmentActivity activity;
    public View adView;

    public BillSuccessNewPopup(@NonNull FragmentActivity mActivity) {
        super(mActivity);
        activity = mActivity;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.bill_popup_new_success;
    }

    private void initViews() {
        closeButton = findViewById(R.id.ivClose1);
        hintView = findViewById(R.id.tv_hint);
        advertContainer = findViewById(R.id.advert_container);

        // The listener is optional; dismiss runs first either way.
        closeButton.setOnClickListener(view -> {
            if(!FastClickGuard.getInstance().isFastClick(adView)){
                dismiss();
                if(popupListener!=null)
                    popupListener.onConfirm();
            }
        });
    }

    public void showAdView(View view){
        adView = view;
        // Clearing first keeps a single ad in the container on repeated calls.
        advertContainer.removeAllViews();
        advertContainer.addView(view);
        closeButton.setVisibility(View.VISIBLE);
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
        // Ensures the close button is visible once the ad area is gone.
        advertContainer.setVisibility(View.GONE);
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
