/*
 * Centered withdraw popup with an optional advert and a confirm button that reports to a
 * RewardDialogListener. The popup library inflates the layout named by getImplLayoutId and calls
 * onCreate, which binds the views and click handlers. showAdvert and hideAdvert use the fields
 * bound there, so they must not be called before onCreate.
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

public class WithdrawPopup extends CenterPopupView {
    public TextView tvConfirm;
    public ImageView imgClose;
    public FrameLayout advertContainer;
    public View advertView;
    public RewardDialogListener listener;

    public WithdrawPopup(@NonNull Activity context) {
        super(context);
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.withdraw_popup;
    }

    private void initViews() {
        tvConfirm = findViewById(R.id.tvConfirm);
        advertContainer = findViewById(R.id.advert_container);
        imgClose = findViewById(R.id.imgClose);
        // A tap that FastClickGuard flags for advertView does nothing; otherwise the popup
        // dismisses and then calls onConfirm if a listener is set.
        tvConfirm.setOnClickListener(v -> {
            if (FastClickGuard.getInstance().isFastClick(advertView)) {
                return;
            }
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
        imgClose.setOnClickListener(v -> dismiss());
    }

    /**
     * Only the advert area is hidden; both buttons are forced visible.
     */
    public void hideAdvert() {
        tvConfirm.setVisibility(View.VISIBLE);
        imgClose.setVisibility(View.VISIBLE);
        advertContainer.setVisibility(View.GONE);
    }

    public void showAdvert(View view) {
        this.advertView = view;
        // Removing the old children first lets showAdvert be called repeatedly while only one
        // advert is shown at a time.
        advertContainer.removeAllViews();
        advertContainer.addView(view);
        tvConfirm.setVisibility(View.VISIBLE);
        imgClose.setVisibility(View.VISIBLE);
    }

    public void setPopupListener(RewardDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initViews();
    }
}
