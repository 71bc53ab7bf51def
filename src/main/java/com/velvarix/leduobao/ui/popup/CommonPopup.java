/*
 * Shows a centered reward popup with a title, an amount and unit, an ad slot, an optional hint
 * text and a close icon that can be held back. onCreate wires the views and binds the texts. The
 * caller then either puts in an ad view through setAdView or drops the ad with updateAdVisibility.
 * Both reveal the close icon and, for type "0", the confirm button. setAdView, updateAdVisibility
 * and setHintData use views found in initViews, so they must run after onCreate.
 */
package com.velvarix.leduobao.ui.popup;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.velvarix.leduobao.R;

import app.dialog.RewardDialogListener;
import app.dialog.ShowRules;
import app.promo.FastClickGuard;

public class CommonPopup extends CenterPopupView {

    public RewardDialogListener popupListener;

    public TextView titleView;

    public TextView sumView;

    public TextView contentView;

    public TextView confirmView;

    public TextView unitView;

    public TextView tabTitleView;

    public ImageView closeView;

    public String titleText;

    public String buttonText;

    public String sumText;

    public String type;

    // 广告容器和广告视图
    public FrameLayout adContainer;
    /**
     * Passed to FastClickGuard on each confirm click; it is null until setAdView is called.
     */
    public View adView;

    public LinearLayout hintLayout;

    // 是否隐藏关闭按钮，默认false（显示）
    public boolean hideClose = false;

    public CommonPopup(@NonNull Activity context, String titleText, String buttonText, String sumText, String type) {
        super(context);
        this.titleText = titleText;
        this.buttonText = buttonText;
        this.sumText = sumText;
        this.type = type;
    }

    private void initViews() {
        titleView = findViewById(R.id.tvTitle);
        sumView = findViewById(R.id.tvSum);
        confirmView = findViewById(R.id.btnSure);
        unitView = findViewById(R.id.tvUnit);
        closeView = findViewById(R.id.btn_close);
        tabTitleView = findViewById(R.id.tvbTitle);
        adContainer = findViewById(R.id.advert_container);

        hintLayout = findViewById(R.id.layout_exit_tip);
        contentView = findViewById(R.id.tvContent);

        confirmView.setOnClickListener(v -> {
            // FastClickGuard decides from adView. A rejected click leaves the popup open and calls
            // no listener; otherwise the popup dismisses and then calls onConfirm.
            if (FastClickGuard.getInstance().isFastClick(adView)) {
                return;
            }
            dismiss();
            if(popupListener != null){
                popupListener.onConfirm();
            }
            });

        closeView.setOnClickListener(v -> {
            dismiss();
            if(popupListener != null){
                popupListener.onClose();
            }
        });
    }

    // 设置广告视图
    public void setAdView(View adView) {
        this.adView = adView;
        // 显示关闭按钮：hideClose=false时显示，hideClose=true时按ShowRules判断
        if(!hideClose){
            closeView.setVisibility(View.VISIBLE);
        } else {
            if(ShowRules.shouldShowGuide(type, buttonText)){
                closeView.setVisibility(View.VISIBLE);
            }
        }
        // The container is emptied first, so calling this again replaces the ad rather than
        // stacking views.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        if("0".equals(type)){
            confirmView.setVisibility(View.VISIBLE);
        }
    }

    // 隐藏广告容器并更新按钮可见性
    public void updateAdVisibility() {

        // 显示关闭按钮：hideClose=false时显示，hideClose=true时按ShowRules判断
        if(!hideClose){
            closeView.setVisibility(View.VISIBLE);
        } else {
            if(ShowRules.shouldShowGuide(type, buttonText)){
                closeView.setVisibility(View.VISIBLE);
            }
        }
        if("0".equals(type)){
            confirmView.setVisibility(View.VISIBLE);
        }
        // The container is hidden, but any ad view already inside it stays attached.
        adContainer.setVisibility(View.GONE);
    }

    private void bindData() {
        String unitText = "元";
        if(!"新客专享礼包".equals(titleText)&&!"领取成功!".equals(titleText)){
            unitText = "元宝";
        }
        unitView.setText(unitText);
        titleView.setText(titleText);
        sumView.setText(sumText);
        // Type "0" only sets the button label; the button becomes visible later through setAdView,
        // updateAdVisibility or setHintData. Other types show buttonText in the caption instead.
        if("0".equals(type)){
            confirmView.setText(buttonText);
        }else{
            tabTitleView.setVisibility(View.VISIBLE);
            tabTitleView.setText(buttonText);
        }
    }

    public void close() {
        dismiss();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initViews();
        bindData();
    }

    /**
     * 设置是否隐藏关闭按钮
     * @param hideClose true隐藏，false显示
     */
    public void setHideClose(boolean hideClose) {
        // The flag is only stored here; it takes effect on the next setAdView or
        // updateAdVisibility call.
        this.hideClose = hideClose;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.new_task_popup;
    }

    public void setHintData(String hint) {
        // Replaces the exit tip with the hint text and shows the confirm button whatever the type.
        hintLayout.setVisibility(View.GONE);
        confirmView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.VISIBLE);
        contentView.setText(hint);
    }

    public void setPopupListener(RewardDialogListener popupListener) {
        this.popupListener = popupListener;
    }

    /**
     * Width in dp the patch ad is sized to: the advert area's laid-out width, or 270 dp while it
     * has none yet.
     */
    public int getAdvertWidth() {
        // For example, a container 900 px wide on a 3x density screen gives 300 dp. Before layout
        // getWidth returns 0, so the 270 fallback is used.
        int w = adContainer == null ? 0 : adContainer.getWidth();
        return w > 0 ? com.blankj.utilcode.util.ConvertUtils.px2dp(w) : 270;
    }
}
