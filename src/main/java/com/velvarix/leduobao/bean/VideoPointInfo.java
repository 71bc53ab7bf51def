/*
 * Carries one value as text, null when not set.
 */
package com.velvarix.leduobao.bean;

public class VideoPointInfo {
    private String value;

    public String getValue() {
        return value;
    }
}
