/*
 * Lucky-draw progress: status and rate are String, while need_num, all_num and done_num are ints.
 * All are returned unchanged, and nothing checks that done_num stays within all_num.
 */
package com.velvarix.leduobao.bean;

public class HomeLuckyInfo {
    private String status;
    private String rate;
    private int need_num;
    private int all_num;
    private int done_num;

    public String getStatus() {
        return status;
    }

    public String getRate() {
        return rate;
    }

    public int getNeed_num() {
        return need_num;
    }

    public int getAll_num() {
        return all_num;
    }

    public int getDone_num() {
        return done_num;
    }
}
