/*
 * Holds one value string and returns it unchanged.
 */
package com.velvarix.leduobao.bean;

public class LuckyRewardInfo {
    private String value;

    public String getValue() {
        return value;
    }
}
