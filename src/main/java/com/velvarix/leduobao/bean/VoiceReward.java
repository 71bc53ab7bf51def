/*
 * Holds a status flag, a message, and num and limit ints that default to 0.
 */
package com.velvarix.leduobao.bean;

public class VoiceReward {
    private boolean status;
    private String msg;
    private int num;
    private int limit;

    public boolean isStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public int getNum() {
        return num;
    }

    public int getLimit() {
        return limit;
    }
}
