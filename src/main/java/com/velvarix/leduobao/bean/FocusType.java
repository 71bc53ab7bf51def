/*
 * Holds just a follow_status number, read through its getter.
 */
package com.velvarix.leduobao.bean;

public class FocusType {
    private int follow_status;

    public int getFollow_status() {
        return follow_status;
    }
}
