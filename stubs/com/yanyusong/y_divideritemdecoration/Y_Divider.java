package com.yanyusong.y_divideritemdecoration;

/**
 * Stand-in for the Y_DividerItemDecoration library: the four edge lines of one item; a missing
 * edge is null.
 */
public class Y_Divider {

    public Y_SideLine leftSideLine;
    public Y_SideLine topSideLine;
    public Y_SideLine rightSideLine;
    public Y_SideLine bottomSideLine;
}
