/*
 * Holds one value string and returns it unchanged; callers parse it if they need a number.
 */
package com.velvarix.leduobao.bean;

public class GoldBean {
    private String value;

    public String getValue() {
        return value;
    }
}
