package com.velvarix.leduobao.bean;

/**
 * The sign progress: how many days are signed.
 */
public class SignDataBean {
    public int count;
}
