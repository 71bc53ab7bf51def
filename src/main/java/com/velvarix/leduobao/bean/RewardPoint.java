/*
 * Result of a reward call in code, status and message form, with the gold payload as a GoldBean.
 * getData returns null when no payload was set.
 */
package com.velvarix.leduobao.bean;

public class RewardPoint {
    private int code;
    private boolean status;
    private String message;
    private GoldBean data;

    public int getCode() {
        return code;
    }

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public GoldBean getData() {
        return data;
    }
}
