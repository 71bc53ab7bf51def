/*
 * One calendar day. All four fields are ints, and is_reward and is_sign are int flags rather than
 * booleans, so missing values read as 0.
 */
package com.velvarix.leduobao.bean;

/**
 * One day of the sign-in calendar.
 */
public class SignDayData {
    private int day;
    private int money;
    private int is_reward;
    private int is_sign;

    public int getDay() {
        return day;
    }

    public int getMoney() {
        return money;
    }

    public int getIs_reward() {
        return is_reward;
    }

    public int getIs_sign() {
        return is_sign;
    }
}
