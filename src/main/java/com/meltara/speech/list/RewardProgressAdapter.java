/*
 * Shows reward progress steps from OverPageRewardList items, numbering each step from 1 and
 * switching its line and icon views on or off by position.
 */
package com.meltara.speech.list;

import com.meltara.speech.base.BaseListAdapter;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageRewardList;

public class RewardProgressAdapter extends BaseListAdapter {

    public RewardProgressAdapter() {
        super(R.layout.xlx_voice_redpacket_landing_progress_item);
    }

    @Override
    public void bindItem(BaseViewHolder2 holder, Object data) {
        OverPageRewardList val = (OverPageRewardList) data;
        // setVisible hides on true: the first item hides its left line and index and shows the
        // select icon, and each later item does the opposite. The right line is hidden only on the
        // last item, so with 3 items position 2 hides it and shows index "3".
        boolean first = holder.getAdapterPosition() == 0;
        holder.setVisible(R.id.xlx_voice_vv_left_line, first)
                .setVisible(R.id.xlx_voice_tv_index, first)
                .setVisible(R.id.xlx_voice_iv_select, !first)
                .setVisible(R.id.xlx_voice_vv_right_line, holder.getAdapterPosition() == this.data.size() - 1)
                .setText2(R.id.xlx_voice_tv_index, String.valueOf(holder.getAdapterPosition() + 1))
                .setText2(R.id.xlx_voice_tv_progress_title, val.getMessage());
    }
}
