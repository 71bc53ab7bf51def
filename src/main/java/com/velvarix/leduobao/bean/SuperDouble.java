package com.velvarix.leduobao.bean;

/**
 * Super-double (神秘礼包) settings: the gold of each kind of super reward and the service WeChat id.
 */
public class SuperDouble {
    private String super_double_weixin;
    private int super_bubble_point;
    private int super_normal_point;
    private int mystery_super_point;
    private int super_balance_cash_point;

    public String getSuper_double_weixin() {
        return super_double_weixin;
    }

    public int getSuper_bubble_point() {
        return super_bubble_point;
    }

    public int getSuper_normal_point() {
        return super_normal_point;
    }

    public int getMystery_super_point() {
        return mystery_super_point;
    }

    public int getSuper_balance_cash_point() {
        return super_balance_cash_point;
    }
}
