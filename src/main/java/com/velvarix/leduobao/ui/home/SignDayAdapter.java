/*
 * Binds each sign-in day row: rows with money > 0 get the red style and show the amount, and other
 * rows get the normal style. Every row's selected state and status text follow is_sign.
 * selectedPosition marks one row, the first by default, whose label in a money row reads 可领取 even
 * when that day is not signed. setSelectedPosition moves the mark and redraws that row.
 */
package com.velvarix.leduobao.ui.home;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.bean.SignDayData;

import java.util.List;

public class SignDayAdapter extends MeiBaseAdapter<SignDayData> {

    public int selectedPosition = 0;

    public SignDayAdapter(@Nullable List<SignDayData> data) {
        super(R.layout.item_sign_day, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, SignDayData signDayData) {
        // Any exception thrown while binding is caught, so the row keeps whatever views had
        // already been set.
        try {
            baseViewHolder.setText(R.id.tv_day, "第" + signDayData.getDay() + "天");
            baseViewHolder.getView(R.id.ll_main);
            if (signDayData.getMoney() > 0) {
                baseViewHolder.getView(R.id.rl_sign).setBackgroundResource(R.drawable.selector_sign_red);
                baseViewHolder.getView(R.id.tv_sign_status).setVisibility(View.GONE);
                baseViewHolder.getView(R.id.ll_red).setVisibility(View.VISIBLE);
                baseViewHolder.setText(R.id.tv_money, "" + signDayData.getMoney());
                // Label priority for money rows: is_reward == 1 gives 已领取, otherwise signed or
                // selected gives 可领取, otherwise the 第N天 text set above stays, e.g. an unsigned,
                // unselected day 3 reads 第3天.
                if (signDayData.getIs_reward() == 1) {//已领取
                    baseViewHolder.setText(R.id.tv_day, "已领取");
                } else if (signDayData.getIs_sign() == 1||selectedPosition==baseViewHolder.getLayoutPosition()) {
                    baseViewHolder.setText(R.id.tv_day, "可领取");
                }
            } else {
                baseViewHolder.getView(R.id.rl_sign).setBackgroundResource(R.drawable.selector_sign_normal);
                baseViewHolder.getView(R.id.tv_sign_status).setVisibility(View.VISIBLE);
                baseViewHolder.getView(R.id.ll_red).setVisibility(View.GONE);
            }
            // Runs for every row, money or not, so a signed red row is also selected and its
            // hidden status text reads 已打卡.
            if (signDayData.getIs_sign() == 1) {//已签到
                baseViewHolder.getView(R.id.rl_sign).setSelected(true);
                baseViewHolder.setText(R.id.tv_sign_status, "已打卡");
            } else {
                baseViewHolder.getView(R.id.rl_sign).setSelected(false);
                baseViewHolder.setText(R.id.tv_sign_status, "未打卡");
            }
        } catch (Exception e) {
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Notifies the row at the new position so convert rebinds it against the new value.
        notifyItemChanged(selectedPosition);
    }

}
