package com.velvarix.leduobao.bean;

/**
 * Whether the bubble reward may still be doubled.
 */
public class ButtleDoubleStatus {
    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
