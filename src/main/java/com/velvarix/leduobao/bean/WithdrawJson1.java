/*
 * Read-only task record as handed over: the task name, progress text, tips, button title and
 * value, all strings, plus a finished flag and an int flag.
 */
package com.velvarix.leduobao.bean;

/**
 * A withdraw task as the H5 page hands it over.
 */
public class WithdrawJson1 {
    private String task;
    /**
     * One string, so done and total must be split on "/"; "3/10" splits into "3" and "10".
     */
    private String rate; // "done/total"
    private String unit;
    private String tip1;
    private String tip2;
    private String btnTitle;
    private String value;
    private boolean is_finish;
    /**
     * Text here, unlike the int task_type of WithdrawData.
     */
    private String taskType;
    private int flag;

    public String getTask() {
        return task;
    }

    public String getRate() {
        return rate;
    }

    public String getUnit() {
        return unit;
    }

    public String getTip1() {
        return tip1;
    }

    public String getTip2() {
        return tip2;
    }

    public String getBtnTitle() {
        return btnTitle;
    }

    public String getValue() {
        return value;
    }

    public boolean isIs_finish() {
        return is_finish;
    }

    public String getTaskType() {
        return taskType;
    }

    public int getFlag() {
        return flag;
    }
}
