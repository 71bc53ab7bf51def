/*
 * Holds one WithdrawJson1 as curCashTaskInfo, null when not set.
 */
package com.velvarix.leduobao.bean;

public class WithdrawJsonTip1 {
    private WithdrawJson1 curCashTaskInfo;

    public WithdrawJson1 getCurCashTaskInfo() {
        return curCashTaskInfo;
    }
}
