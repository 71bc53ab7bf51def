/*
 * Carries a single int id, which is 0 when absent.
 */
package com.velvarix.leduobao.bean;

public class SignInfoBean {
    private int id;

    public int getId() {
        return id;
    }
}
