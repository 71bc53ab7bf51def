package com.velvarix.leduobao.ui.custom;

import android.content.Context;

import com.velvarix.leduobao.R;
import com.yanyusong.y_divideritemdecoration.Y_Divider;
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

/**
 * Same parity scheme as Divider2ItemDecoration, but the colour is colorPrimary and the widths are
 * larger.
 */
public class Divider3ItemDecoration extends Y_DividerItemDecoration {

    public Context context;

    public Divider3ItemDecoration(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Y_Divider getDivider(int itemPosition) {

        Y_Divider divider = null;

        // 偶数项与奇数项使用不同的分割线
        switch (itemPosition%2){
            case 0: {

                // Even positions set the right line with width 8 and the bottom line with width 16.
                // The colour is read from resources on every call.
                divider = new Y_DividerBuilder()
                        .setRightSideLine(true,
                                context.getResources().getColor(R.color.colorPrimary),
                                8,
                                0, 0)
                        .setBottomSideLine(true,
                                context.getResources().getColor(R.color.colorPrimary),
                                16,
                                0, 0)
                        .create();
            }

            break;

            case 1: {

                // Odd positions set the left line with width 8 and the bottom line with width 16.
                divider = new Y_DividerBuilder()
                        .setLeftSideLine(true,
                                context.getResources().getColor(R.color.colorPrimary),
                                8,
                                0, 0)
                        .setBottomSideLine(true,
                                context.getResources().getColor(R.color.colorPrimary),
                                16,
                                0, 0)
                        .create();
            }
            break;

        }

        // Non-null only for non-negative positions, since a remainder of -1 matches no case.
        return divider;

    }
}
