/*
 * Holds a status flag, false by default, with a message string.
 */
package com.velvarix.leduobao.bean;

public class VoiceStatus {
    private boolean status;
    private String message;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
