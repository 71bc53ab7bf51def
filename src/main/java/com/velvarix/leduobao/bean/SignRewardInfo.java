/*
 * Carries a single int status, which is 0 when absent from the answer.
 */
package com.velvarix.leduobao.bean;

public class SignRewardInfo {
    private int status;

    public int getStatus() {
        return status;
    }
}
