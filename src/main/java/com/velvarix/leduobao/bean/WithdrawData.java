/*
 * Holds a task_type with times and need_times counts, all ints that are 0 when absent.
 */
package com.velvarix.leduobao.bean;

public class WithdrawData {
    private int task_type;
    private int times;
    private int need_times;

    public int getTask_type() {
        return task_type;
    }

    public int getTimes() {
        return times;
    }

    public int getNeed_times() {
        return need_times;
    }
}
