/*
 * Gives each list item a divider chosen by the parity of its position. Both cases use the same
 * colour constant, with a 4-wide bottom line. Even positions add a 4-wide right line, and odd
 * positions add a left line of width 0.
 */
package com.velvarix.leduobao.ui.custom;

import android.content.Context;

import com.yanyusong.y_divideritemdecoration.Y_Divider;
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

public class Divider2ItemDecoration extends Y_DividerItemDecoration {

    public Divider2ItemDecoration(Context context) {
        super(context);
    }

    @Override
    public Y_Divider getDivider(int itemPosition) {

        // A negative position makes itemPosition % 2 equal to -1, which matches no case, so null
        // is returned.
        Y_Divider divider = null;

        // 偶数项与奇数项使用不同的分割线
        switch (itemPosition%2){
            // Even positions set the right and bottom lines with width 4.
            case 0: {

                divider = new Y_DividerBuilder()
                        .setRightSideLine(true,
                                -15658735,
                                4,
                                0, 0)
                        .setBottomSideLine(true,
                                -15658735,
                                4,
                                0, 0)
                        .create();
            }

            break;

            // Odd positions set the left line with width 0 and the bottom line with width 4.
            case 1: {

                divider = new Y_DividerBuilder()
                        .setLeftSideLine(true,
                                -15658735,
                                0,
                                0, 0)
                        .setBottomSideLine(true,
                                -15658735,
                                4,
                                0, 0)
                        .create();
            }
            break;

        }

        return divider;

    }
}
