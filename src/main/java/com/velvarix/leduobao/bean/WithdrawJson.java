/*
 * Withdraw result: success and newUser flags, both false unless set, and a message string.
 */
package com.velvarix.leduobao.bean;

public class WithdrawJson {
    private boolean success;
    private boolean newUser;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public String getMessage() {
        return message;
    }
}
