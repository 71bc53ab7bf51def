package com.velvarix.leduobao.bean;

/**
 * One day of the sign row: the money of that day and whether it was taken (read from Kotlin as fields).
 */
public class Cash {
    public String value;
    public boolean status;
}
