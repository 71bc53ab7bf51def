/*
 * A BaseFragment that builds a reward panel from five strings packed into its arguments by
 * newInstance. initView reads those strings back, finds the views and wires the confirm and close
 * handlers. initData fills the texts and picks a layout from uiType and type. showAdView and
 * hideAdContainer let a caller supply an ad or drop it, and both consult ShowRules with uiType and
 * subTitle. The fragment never dismisses itself: each button only notifies popupListener, and the
 * caller decides what happens next.
 */
package com.velvarix.leduobao.ui.popup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.common.utils.DensityUtil;
import com.blankj.utilcode.util.ConvertUtils;
import com.dorbero.base.mei.base.BaseFragment;
import com.velvarix.leduobao.R;

import app.promo.FastClickGuard;
import app.dialog.RewardDialogListener;
import app.dialog.ShowRules;

/**
 * 奖励弹窗，可展示广告视图，并根据 UI 类型与奖励类型调整布局。
 */
public class RewardPopupFragment extends BaseFragment {

    /**
     * Argument keys shared by newInstance and initView. The two must use the same strings.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_SUB_TITLE = "subTitle";
    public static final String KEY_VALUE = "value";
    public static final String KEY_UI_TYPE = "uiType";
    public static final String KEY_TYPE = "type";

    public TextView titleText;
    public TextView sumText;
    public TextView confirmButton;
    public ImageView closeButton;
    public ImageView backdrop;


    public LinearLayout incomeLayout ;

    public ImageView playIcon;

    public FrameLayout advertContainer;

    /**
     * Null until showAdView runs, and passed to FastClickGuard on each confirm click.
     */
    public View contentView; // 当前广告视图引用，供点击判定
    public TextView subTitleText;
    public TextView unitText;
    public TextView unitText2;

    public TextView hintText;
    public TextView hintText2;
    public TextView valueText;

    public String title;
    public String subTitle;
    public String value;
    /**
     * "0" puts subTitle on the confirm button. Any other value shows it in its own text view.
     */
    public String uiType;

    /**
     * Picks the income section: empty hides it, "PUNCH" or "TIME_LIMIT" shows it, and any other
     * value leaves its layout default.
     */
    public String type ;

    public RewardDialogListener popupListener;

    /**
     * Passing null for any value is allowed, because initView reads each one back with a ""
     * default.
     */
    public static RewardPopupFragment newInstance(String title, String subTitle, String value, String uiType,String type) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_SUB_TITLE, subTitle);
        args.putString(KEY_VALUE, value);
        args.putString(KEY_UI_TYPE, uiType);
        args.putString(KEY_TYPE, type);
        RewardPopupFragment fragment = new RewardPopupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns 270 when backdrop is null, when it has not been laid out (width 0), or when the
     * conversion throws. A laid-out width is converted from px to dp through ConvertUtils.
     */
    public int getBackdropWidthDp(){
        int marginDp = 270 ;
        try {
            int w = backdrop==null?0:backdrop.getWidth();
            if (w <= 0) {
                return marginDp;
            }
            marginDp = ConvertUtils.px2dp(w);
        }catch (Exception e){
        }

        return marginDp;
    }

    /**
     * Whether the close and confirm buttons are shown depends on the same ShowRules and uiType
     * checks as showAdView. Neither method ever hides those buttons.
     */
    public void hideAdContainer(){
        if (ShowRules.shouldShowGuide(uiType, subTitle)){
            closeButton.setVisibility(View.VISIBLE);

        }
        if ("0".equals(uiType)){
            confirmButton.setVisibility(View.VISIBLE);
        }
        advertContainer.setVisibility(View.GONE);
    }

    public void showAdView(View adView) {
        contentView = adView;
        if (ShowRules.shouldShowGuide(uiType, subTitle)){
            closeButton.setVisibility(View.VISIBLE);
        }
        // Clearing first keeps at most one ad view in the container.
        advertContainer.removeAllViews();
        advertContainer.addView(adView);
        if ("0".equals(uiType)){
            confirmButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.reward_popup;
    }

    @Override
    public void initView() {
        // Without arguments, the five fields stay null rather than "".
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getString with a default returns "" for a missing key or a stored null, so
            // newInstance(null, ...) gives an empty title.
            title = bundle.getString(KEY_TITLE, "");
            subTitle = bundle.getString(KEY_SUB_TITLE, "");
            value = bundle.getString(KEY_VALUE, "");
            uiType = bundle.getString(KEY_UI_TYPE, "");
            type = bundle.getString(KEY_TYPE, "");
        }
        hintText = (TextView) findView(R.id.tvHint);
        hintText2 = (TextView) findView(R.id.tvHint2);
        valueText = (TextView) findView(R.id.tvValue);
        unitText2 = (TextView) findView(R.id.tvUnit2);

        backdrop = (ImageView) findView(R.id.img_backdrop);
        titleText = (TextView) findView(R.id.tvTitle);
        sumText = (TextView) findView(R.id.tvSum);
        incomeLayout = (LinearLayout) findView(R.id.layoutIncome);
        confirmButton = (TextView) findView(R.id.tv_more);
        unitText = (TextView) findView(R.id.tvUnit);
        closeButton = (ImageView) findView(R.id.img_dialog_close);
        playIcon = (ImageView) findView(R.id.iv_play_icon);
        subTitleText = (TextView) findView(R.id.tvbTitle);

        advertContainer = (FrameLayout) findView(R.id.advert_container);

        confirmButton.setOnClickListener(view -> {
            // The listener is called only when one is set and isFastClick returns false. The
            // fragment is not removed either way.
            if (!FastClickGuard.getInstance().isFastClick(contentView) && popupListener != null) {
                popupListener.onConfirm();
            }
        });

        closeButton.setOnClickListener(v -> {
            if (popupListener != null){
                popupListener.onClose();
            }

        });
    }

    @Override
    public void initData() {
        // Exactly two title strings switch the unit to "元"; every other title, including "", keeps
        // "元宝".
        String unit = "元宝";
        if ("新客专享礼包".equals(title)  || "领取成功!".equals(title)){
            unit = "元";
        }
        unitText.setText(unit);
        titleText.setText(title);
        sumText.setText(value);
        // For uiType "0", subTitle becomes the confirm button's label and subTitleText keeps its
        // layout visibility.
        if ("0".equals(uiType)){
            confirmButton.setText(subTitle);
        }else {
            subTitleText.setVisibility(View.VISIBLE);
            subTitleText.setText(subTitle);
        }
        // TextUtils.isEmpty covers both null and "", so a fragment built without arguments also
        // hides the income row.
        if (TextUtils.isEmpty(type)){
            incomeLayout.setVisibility(View.GONE);
        }else {
            if (type.equals("PUNCH") || type.equals("TIME_LIMIT")){
                incomeLayout.setVisibility(View.VISIBLE);
                // Fixes the backdrop at 200 dp, converted to px for this activity, so that it fits
                // the extra income row. requestLayout applies the new height.
                backdrop.getLayoutParams().height = DensityUtil.dip2px(getActivity(),200.0F);
                backdrop.requestLayout();
            }
            // TIME_LIMIT also passed the check above, so it gets the taller backdrop plus these
            // fixed texts. PUNCH keeps the layout's own hint texts.
            if (type.equals("TIME_LIMIT")){
                hintText.setText("此次登录获得");
                hintText2.setText("累计登录10次可赚");
                valueText.setText("588");
                unitText2.setText("元宝");
            }
        }

    }

    public void setPopupListener(RewardDialogListener listener) {
        this.popupListener = listener;
    }
}
