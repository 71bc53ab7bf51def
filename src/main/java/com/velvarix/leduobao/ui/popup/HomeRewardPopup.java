/*
 * Shows a centered popup with the red-envelope amount and coin amount just earned, and how far the
 * user is from a withdrawal. onCreate hides each reward row whose amount is empty or zero. It then
 * builds the balance line from the shared ShuaApplication.walletInfo. That line subtracts this
 * reward's coins from the points still needed and colors the numbers. Missing wallet data or any
 * parse failure makes the line invisible. The confirm button only dismisses.
 */
package com.velvarix.leduobao.ui.popup;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lxj.xpopup.core.CenterPopupView;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.ShuaApplication;

public class HomeRewardPopup extends CenterPopupView {


    public String redAmount;
    public String coinAmount;
    public TextView amountView;
    public TextView chestNumView;
    public TextView balanceView;
    public LinearLayout redLayout;
    public LinearLayout coinLayout;


    public HomeRewardPopup(@NonNull Context context, String redAmount, String coinAmount) {
        super(context);
        this.redAmount = redAmount;
        this.coinAmount = coinAmount;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        amountView = findViewById(R.id.tv_red_num);
        chestNumView = findViewById(R.id.tv_chest_num);
        balanceView = findViewById(R.id.tv_balance);
        redLayout = findViewById(R.id.ll_red);
        coinLayout = findViewById(R.id.ll_coin);

        // The red amount counts as zero only for "", "0" and "0.00"; a value like "0.0" would
        // still be shown as +0.0.
        if (!TextUtils.isEmpty(redAmount)&&!redAmount.equals("0")&&!redAmount.equals("0.00")) {
            amountView.setText("+"+redAmount);
        }else{
            redLayout.setVisibility(View.GONE);
        }
        // Coins count as zero only for "" or "0". In that case the row is hidden, so the text set
        // on it here is never seen.
        if (!TextUtils.isEmpty(coinAmount)&&!coinAmount.equals("0")) {
            chestNumView.setText("+"+coinAmount);
        }else{
            chestNumView.setText("+4888");
            coinLayout.setVisibility(View.GONE);
        }

        try{
            if(ShuaApplication.walletInfo!=null&&ShuaApplication.walletInfo.getPoint_data()!=null){
                balanceView.setVisibility(View.VISIBLE);
                String red = ShuaApplication.walletInfo.getPoint_data().getTodo_money();
                // need is the points still required minus this reward's coins; non-integer text
                // makes parseInt throw, which the catch below handles. For example, need_point 500
                // and coinAmount 380 give need 120.
                int need = Integer.parseInt(ShuaApplication.walletInfo.getPoint_data().getNeed_point())-(TextUtils.isEmpty(coinAmount)?0:Integer.parseInt(coinAmount));
                SpannableStringBuilder builder ;
                if(need>0){
                    builder = new SpannableStringBuilder("离提现"+red+"元，仅差"+need+"元宝");
                    // Example: red "5" and need 120 build 离提现5元，仅差120元宝, 13 characters long. The
                    // first span covers index 3 to 4 ("5"), and the second covers 13-2-3=8 to 11
                    // ("120"), just before the two-character suffix.
                    builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.col_fe410c)), 3, 3+red.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.col_fe410c)),
                            builder.length()-2-String.valueOf(need).length(), builder.length()-2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else{
                    // A need of zero or less means the target is reached; the amount starts at
                    // index 4, right after the four-character prefix.
                    builder = new SpannableStringBuilder("可以提现"+red+"元啦");
                    builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.col_fe410c)), 4, 4+red.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                balanceView.setText(builder);
            }else{
                balanceView.setVisibility(View.INVISIBLE);
            }

        }catch (Exception e){
            // Any parse error or null value while building the line hides it but keeps its space
            // in the layout.
            balanceView.setVisibility(View.INVISIBLE);
        }


        findViewById(R.id.btn_sure).setOnClickListener(v -> {
            dismiss();
        });

    }


    @Override
    public void onShow() {
        super.onShow();

    }




    @Override
    public int getImplLayoutId() {
        return R.layout.popup_buttle_reward;
    }


}
