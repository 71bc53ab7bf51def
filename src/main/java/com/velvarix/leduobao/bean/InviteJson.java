/*
 * Holds a uiType number and a message, both read-only through getters.
 */
package com.velvarix.leduobao.bean;

public class InviteJson {
    private int uiType;
    private String message;

    public int getUiType() {
        return uiType;
    }

    public String getMessage() {
        return message;
    }
}
