/*
 * Shows a centered XPopup dialog that fills its layout with a fixed rules title and scrollable
 * rules text, and can host an ad view. XPopup inflates the layout named by getImplLayoutId, and
 * onCreate then binds the views. So showAdView and hideAdContainer only work once the popup has
 * been created. The ad view passed in is kept in adView so the close button's fast-click check can
 * use it.
 */
package com.velvarix.leduobao.ui.popup;

import android.app.Activity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.velvarix.leduobao.R;

import app.promo.FastClickGuard;

public class ActivityRulesPopup extends CenterPopupView {
    /**
     * All four view fields stay null until onCreate runs initViews.
     */
    public TextView titleView,contentView,closeButton;
    public FrameLayout advertContainer;
    /**
     * The last view given to showAdView; null until then, and passed to FastClickGuard on each
     * close tap.
     */
    public View adView;

    public ActivityRulesPopup(@NonNull Activity mActivity) {
        super(mActivity);
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.income_explain_popup;
    }

    private void initViews() {
        closeButton = findViewById(R.id.ivClose1);
        titleView = findViewById(R.id.tvTitle);
        contentView = findViewById(R.id.tv_content);

        titleView.setText("活动规则");
        contentView.setText("1、您邀请好友之后，绑定师徒关系，邀请的徒弟需要连续两天登录并提现，计算一次有效邀请。 \n"+
                "2、和邀请的好友绑定师徒关系之后，可以在徒弟获取元宝的同时，获取额外比例的元宝做为佣金。 \n" +
                "3、邀请的好友无上限，邀请越多，奖励越多，可提现的金额也越大。 \n" +
                "4、通过邀请好友提现之后，消耗对应额度好友数量。邀请好友数量通过邀请累计，通过提现消耗。");

        // Lets the content text scroll inside its own bounds when the rules are longer than the
        // view's height.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

        advertContainer = findViewById(R.id.advert_container);
        // Dismisses only when FastClickGuard.isFastClick(adView) returns false, so a tap it flags
        // is ignored.
        closeButton.setOnClickListener(view -> {
            if(!FastClickGuard.getInstance().isFastClick(adView)){
                dismiss();
            }
        });
    }

    public void showAdView(View view){
        adView = view;
        // Clearing first keeps at most one ad in the container when this is called again.
        advertContainer.removeAllViews();
        advertContainer.addView(view);
        closeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initViews();
    }

    public void hideAdContainer(){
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
