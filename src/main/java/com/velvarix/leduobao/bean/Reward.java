/*
 * Holds a popup flag, false unless set, and a banner string.
 */
package com.velvarix.leduobao.bean;

public class Reward {
    private boolean popup;
    private String banner;

    public boolean isPopup() {
        return popup;
    }

    public String getBanner() {
        return banner;
    }
}
