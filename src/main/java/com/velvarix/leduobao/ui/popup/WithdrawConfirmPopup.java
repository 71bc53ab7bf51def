/*
 * Centered confirm popup that shows the webchat name from UserPrefs, an optional advert view, and
 * a confirm button that reports to a RewardDialogListener. The popup library inflates the layout
 * named by getImplLayoutId and then calls onCreate, which finds the views and wires the clicks.
 * showAdvert, hideAdvert and getAdvertWidth read the fields set there, so they work only after
 * onCreate has run. The caller supplies the listener through setPopupListener, and the view given
 * to showAdvert is also the key passed to the fast-click guard.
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

import app.config.UserPrefs;
import app.promo.FastClickGuard;
import app.dialog.RewardDialogListener;

public class WithdrawConfirmPopup extends CenterPopupView {
    public TextView tvConfirm;
    public ImageView imgClose;
    public TextView tvWebchatName;
    public FrameLayout advertContainer;
    public View advertView;
    /**
     * Null until setPopupListener is called; with no listener, a confirm tap only closes the
     * popup.
     */
    public RewardDialogListener listener;

    public WithdrawConfirmPopup(@NonNull Activity context) {
        super(context);
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.popup_withdraw_confirm;
    }

    private void initViews() {
        tvConfirm = findViewById(R.id.tvConfirm);
        tvWebchatName = findViewById(R.id.tv_webchat_name);
        advertContainer = findViewById(R.id.advert_container);
        imgClose = findViewById(R.id.imgClose);
        // A tap that FastClickGuard flags for advertView, which is null until showAdvert, is
        // ignored; otherwise the popup dismisses first and then reports onConfirm.
        tvConfirm.setOnClickListener(v -> {
            if (FastClickGuard.getInstance().isFastClick(advertView)) {
                return;
            }
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
        // The name is read once per onCreate, so a name changed while the popup is open is not
        // shown.
        tvWebchatName.setText(UserPrefs.getInstance().getWebchatName());
        imgClose.setOnClickListener(v -> dismiss());
    }

    public void hideAdvert() {
        tvConfirm.setVisibility(View.VISIBLE);
        imgClose.setVisibility(View.VISIBLE);
        advertContainer.setVisibility(View.GONE);
    }

    public void showAdvert(View view) {
        this.advertView = view;
        // Clearing first keeps a single advert in the container across repeated showAdvert calls;
        // the passed view must have no other parent, or addView throws.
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

    /**
     * Width in dp the patch ad is sized to: the advert area's laid-out width, or 270 dp while it
     * has none yet.
     */
    public int getAdvertWidth() {
        int w = advertContainer == null ? 0 : advertContainer.getWidth();
        // Example: a container 810 px wide on a density-3 screen gives 270 dp; before layout,
        // getWidth is 0 and the fallback applies.
        return w > 0 ? com.blankj.utilcode.util.ConvertUtils.px2dp(w) : 270;
    }
}
