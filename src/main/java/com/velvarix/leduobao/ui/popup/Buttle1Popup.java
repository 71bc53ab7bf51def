/*
 * Builds a full-width popup showing a reward amount, a bonus figure and a balance line built from
 * ShuaApplication.walletInfo. A close icon and a clickable area report to an optional
 * RewardDialogListener. All work happens in onCreate: it binds views, colours parts of the balance
 * text, then applies the amount and bonus rules. The bonus rule runs last, so it decides the
 * balance line's final visibility. The click area does not dismiss; only the close icon does,
 * after onClose.
 */
package com.velvarix.leduobao.ui.popup;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.ShuaApplication;

import app.dialog.RewardDialogListener;

public class Buttle1Popup extends CenterPopupView {
    /**
     * Amount shown in amountView; empty, "0" or "0.00" hides the whole amount row instead.
     */
    public String amount;
    /**
     * Bonus text; empty or "0" hides the balance line and shows the fixed 58888 in the detail view
     * instead.
     */
    public String bonusText;
    public TextView balanceView ;
    public TextView amountView ;
    public TextView detailView ;
    public RewardDialogListener popupListener;
    public LinearLayout clickLayout;
    public RelativeLayout amountLayout;

    public Buttle1Popup(@NonNull Context context, String money,String bonus) {
        super(context);
        amount = money;
        bonusText = bonus;
    }

    @Override
    public int getMaxWidth() {
        // Lets the popup be as wide as the window rather than the library's default maximum width.
        return XPopupUtils.getWindowWidth(getContext());
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.buttle1_popup;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        balanceView = findViewById(R.id.tv_balance);
        amountView = findViewById(R.id.tvAmount);
        detailView = findViewById(R.id.tvBonusDetail);
        clickLayout = findViewById(R.id.click_layout);
        amountLayout = findViewById(R.id.amount_layout);

        try {
            if(ShuaApplication.walletInfo!=null&& ShuaApplication.walletInfo.getPoint_data()!=null){
                balanceView.setVisibility(View.VISIBLE);

                String moneyText = ShuaApplication.walletInfo.getPoint_data().getTodo_money();
                String needText = ShuaApplication.walletInfo.getPoint_data().getNeed_point();

                SpannableStringBuilder style = null;
                // A non-numeric need_point makes parseInt throw, and the catch then hides the
                // balance line.
                if(Integer.parseInt(needText)>0){
                    // For money "0.3" and need "500" this 15-character text colours 3 to 6, the
                    // money, and 15-2-3 = 10 to 13, the need count just before the final two
                    // characters.
                    style=new SpannableStringBuilder("离提现"+moneyText+"元，仅差"+needText+"元宝");
                    style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.col_fe410c)),3,3+moneyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.col_fe410c)),style.length()-2-needText.length(),style.length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else {
                    // With need at zero or below, only the money, which starts after the four
                    // leading characters, is coloured.
                    style=new SpannableStringBuilder("可以提现"+moneyText+"元啦");
                    style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.col_fe410c)),4,4+moneyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                balanceView.setText(style);

            }else {
                balanceView.setVisibility(View.INVISIBLE);
            }
        }catch (Exception e){
            balanceView.setVisibility(View.INVISIBLE);
        }

        // onClose fires before dismiss, and only when a listener is set.
        findViewById(R.id.iv_close).setOnClickListener(view -> {
            if(popupListener!=null)
                popupListener.onClose();
            dismiss();
        });

        if(TextUtils.isEmpty(amount)||amount.equals("0")||amount.equals("0.00")){
            amountLayout.setVisibility(View.GONE);
        }else {
            amountView.setText(amount);
        }
        // Runs after the wallet block and overrides its visibility: a non-zero bonus makes the
        // balance line visible even when walletInfo was missing, leaving the layout's text in it.
        if(TextUtils.isEmpty(bonusText)||bonusText.equals("0")){
            balanceView.setVisibility(View.INVISIBLE);
            detailView.setText("58888");
        }else {
            balanceView.setVisibility(View.VISIBLE);
            detailView.setText(bonusText);
        }

        // Only notifies the listener; this handler does not dismiss the popup.
        clickLayout.setOnClickListener(view -> {
            if (popupListener != null)
                popupListener.onConfirm();
        });
    }

    public void setPopupListener(RewardDialogListener listener){
        popupListener = listener;
    }
}
