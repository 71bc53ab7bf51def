/*
 * Shows a centered success popup whose hint text comes from the constructor message or a string
 * resource, with an ad container that showAdView fills. onCreate binds the views and sets the
 * hint. The close button dismisses and then calls the optional listener's onConfirm when
 * FastClickGuard.isFastClick(adView) returns false. Views are null before onCreate, so showAdView
 * and hideAdContainer need the popup created first.
 */
package com.velvarix.leduobao.ui.popup;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.lxj.xpopup.core.CenterPopupView;
import com.velvarix.leduobao.R;

import app.promo.FastClickGuard;
import app.dialog.RewardDialogListener;
import app.util.TextFormatter;

public class BillSuccessPopup extends CenterPopupView {
    public TextView closeButton,hintView;
    public FrameLayout advertContainer;
    public RewardDialogListener popupListener;
    /**
     * Used to load the bill_success_tip string when message is null or empty.
     */
    public FragmentActivity activity;
    public Boolean isSuccess;
    public String message;

    /**
     * Latest ad view from showAdView, handed to FastClickGuard on each close tap.
     */
    public View adView;
    public ImageView backdropImage;

    public BillSuccessPopup(@NonNull FragmentActivity mActivity,boolean  isSuccess,String message) {
        super(mActivity);
        this.activity = mActivity;
        this.isSuccess = isSuccess;
        this.message = message;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.bill_popup_success;
    }

    private void initViews() {
        closeButton = findViewById(R.id.ivClose1);
        advertContainer = findViewById(R.id.advert_container);
        backdropImage = findViewById(R.id.img_backdrop);

        closeButton.setOnClickListener(view -> {
            if(!FastClickGuard.getInstance().isFastClick(adView)){
                dismiss();
                // Dismiss happens before the listener call, and with a null listener the tap only
                // closes the popup.
                if(popupListener!=null)
                    popupListener.onConfirm();
            }
        });

        hintView = findViewById(R.id.tv_hint);

        // A null or empty message falls back to the bill_success_tip resource. Otherwise the
        // message goes through TextFormatter.format. Any exception leaves the layout's text.
        try {
            if(TextUtils.isEmpty(message)) {
                hintView.setText(activity.getString(R.string.bill_success_tip));
            }else {
                hintView.setText(TextFormatter.format(message));
            }
        }catch (Exception e){

        }
    }

    public void showAdView(View view){
        adView = view;
        // Replaces any earlier ad so the container never holds two.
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
        advertContainer.setVisibility(View.GONE);
        // Keeps the close button reachable once the ad area is gone.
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
