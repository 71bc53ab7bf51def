/*
 * Lists large withdrawal amounts as strings in a grid, reusing the regular level item layout, with
 * a fixed tag under each of the first three cells and a highlighted style for the selected cell.
 * WithdrawFragment calls setSelectedPosition on clicks, and convert compares each row's layout
 * position with it.
 */
package com.velvarix.leduobao.ui.home;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.velvarix.leduobao.R;

import java.util.List;

public class WithdrawRedAdapter extends MeiBaseAdapter<String> {

    /**
     * -1 means no cell is selected; the fragment sets it when the regular grid is picked.
     */
    public int selectedPosition = -1;

    public WithdrawRedAdapter(@Nullable List<String> data) {
        super(R.layout.item_withdraw_gold, data);
    }

    @Override public void convert(@NonNull BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_money, item);
        TextView tv_money = helper.getView(R.id.tv_money);
        TextView tv_unit = helper.getView(R.id.tv_unit);
        TextView tv_count = helper.getView(R.id.tv_count);
        helper.getView(R.id.rl_item).setBackgroundResource(R.drawable.selector_withdraw_gold);
        // Tags depend only on position, not on the amount: cells 0, 1 and 2 get fixed labels and
        // later cells get none.
        switch (helper.getLayoutPosition()) {
            case 0:
                helper.setText(R.id.tv_count, "大额提现");
                break;
            case 1:
                helper.setText(R.id.tv_count, "秒到账");
                break;
            case 2:
                helper.setText(R.id.tv_count, "剩1次");
                break;
            default:
                helper.setText(R.id.tv_count, "");
                break;
        }
        // The selected cell gets orange text and the selected state that drives the selector
        // background; other cells revert, which recycled views need.
        if (helper.getLayoutPosition() == selectedPosition) {//被选中
            tv_money.setTextColor(ContextCompat.getColor(mContext, R.color.col_da5d01));
            tv_unit.setTextColor(ContextCompat.getColor(mContext, R.color.col_da5d01));
            tv_count.setTextColor(ContextCompat.getColor(mContext, R.color.col_da5d01));
            helper.getView(R.id.rl_item).setSelected(true);
            helper.getView(R.id.tv_count).setSelected(true);
        } else {//未被选中
            tv_money.setTextColor(ContextCompat.getColor(mContext, R.color.col_333333));
            tv_unit.setTextColor(ContextCompat.getColor(mContext, R.color.col_333333));
            tv_count.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            helper.getView(R.id.rl_item).setSelected(false);
            helper.getView(R.id.tv_count).setSelected(false);
        }

    }

    /**
     * Refreshes all rows so both the old and the new selection redraw.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

}
