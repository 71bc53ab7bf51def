/*
 * Read-only view of the sign-in calendar: sign totals and a money target, one SignDayData per
 * listed day, and today's state in SignStatus.
 */
package com.velvarix.leduobao.bean;

import java.util.List;

/**
 * The sign-in calendar.
 */
public class SignDayBean {
    private int total_sign;
    /**
     * The money amount is text, so arithmetic on it needs parsing first.
     */
    private String to_money;
    private int need_days;
    private List<SignDayData> sign_data;
    private SignStatus sign_status;

    public int getTotal_sign() {
        return total_sign;
    }

    public String getTo_money() {
        return to_money;
    }

    public int getNeed_days() {
        return need_days;
    }

    /**
     * Null when the answer has no day list; no empty list is substituted.
     */
    public List<SignDayData> getSign_data() {
        return sign_data;
    }

    public SignStatus getSign_status() {
        return sign_status;
    }

    /**
     * Today's state and its title travel together. status is an int, so a missing value reads as
     * 0, not 1.
     */
    public static class SignStatus {
        private int status; // 1 今日已打卡
        private String title;

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }
    }
}
