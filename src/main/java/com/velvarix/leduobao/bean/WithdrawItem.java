/*
 * One amount level: money stays text, and times and index are ints that read 0 when absent.
 */
package com.velvarix.leduobao.bean;

/**
 * One withdraw amount.
 */
public class WithdrawItem {
    private String money;
    private int times;
    private int index;

    public String getMoney() {
        return money;
    }

    public int getTimes() {
        return times;
    }

    public int getIndex() {
        return index;
    }
}
