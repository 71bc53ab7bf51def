/*
 * Holds a success flag, false by default, and a message.
 */
package com.velvarix.leduobao.bean;

public class VerifyCode {
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
