/*
 * Binds withdrawal options into tiles that show the amount and how many tries are left today. The
 * tile whose layout position equals selectedPosition is highlighted. setSelectedPosition stores
 * the new index and rebinds every row, so the old tile loses its highlight and the new one gains
 * it.
 */
package com.velvarix.leduobao.ui.home;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.bean.WithdrawItem;

import java.util.List;

public class WithdrawAdapter extends MeiBaseAdapter<WithdrawItem> {
    /**
     * -1 matches no row, so no tile is highlighted until a position is set.
     */
    public int selectedPosition = -1; // Keep track of the selected item

    public WithdrawAdapter(@Nullable List<WithdrawItem> data) {
        super(R.layout.item_withdraw_gold, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, WithdrawItem item) {
        TextView moneyTextView = helper.getView(R.id.tv_money);
        helper.setText(R.id.tv_money, item.getMoney());
        TextView unitTextView = helper.getView(R.id.tv_unit);
        TextView countTextView = helper.getView(R.id.tv_count);
        helper.getView(R.id.rl_item).setBackgroundResource(R.drawable.selector_withdraw_gold);
        // A positive count shows the tries left, for example 3 gives the count 3; zero or less
        // shows the try-tomorrow text instead.
        if (item.getTimes() > 0) {
            countTextView.setText("今日剩" + item.getTimes() + "次");
        } else {
            countTextView.setText("明日继续");
        }

        // Change the text color of the selected item
        if (helper.getLayoutPosition() == selectedPosition) {
            moneyTextView.setTextColor(ContextCompat.getColor(mContext, R.color.col_da5d01));
            unitTextView.setTextColor(ContextCompat.getColor(mContext, R.color.col_da5d01));
            countTextView.setTextColor(ContextCompat.getColor(mContext, R.color.col_da5d01));
            // The selected state drives the selector background set above and the count label's
            // own state.
            helper.getView(R.id.rl_item).setSelected(true);
            helper.getView(R.id.tv_count).setSelected(true);
        } else {
            moneyTextView.setTextColor(ContextCompat.getColor(mContext, R.color.col_333333));
            unitTextView.setTextColor(ContextCompat.getColor(mContext, R.color.col_333333));
            // Unselected, the count text turns white while the amount and unit text turn gray.
            countTextView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            helper.getView(R.id.rl_item).setSelected(false);
            helper.getView(R.id.tv_count).setSelected(false);
        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
