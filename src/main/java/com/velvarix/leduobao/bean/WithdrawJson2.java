/*
 * Leaner task record than WithdrawJson1, with rate as a string array instead of one text. getRate
 * returns the array itself, so a caller's changes to it show through.
 */
package com.velvarix.leduobao.bean;

public class WithdrawJson2 {
    private String task;
    private String[] rate;
    private String value;
    private boolean is_finish;

    public String getTask() {
        return task;
    }

    public String[] getRate() {
        return rate;
    }

    public String getValue() {
        return value;
    }

    public boolean isIs_finish() {
        return is_finish;
    }
}
