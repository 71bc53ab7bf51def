package com.yanyusong.y_divideritemdecoration;

/**
 * Stand-in for the Y_DividerItemDecoration library: the left, right and bottom edge lines of one
 * item; a missing edge is null.
 */
public class Y_Divider {

    public Y_SideLine leftSideLine;
    public Y_SideLine rightSideLine;
    public Y_SideLine bottomSideLine;
}
