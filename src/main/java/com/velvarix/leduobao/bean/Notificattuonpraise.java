/*
 * Result of a praise call: a numeric code, a status flag and a message. The primitives read 0 and
 * false when unset.
 */
package com.velvarix.leduobao.bean;

public class Notificattuonpraise {
    private int code;
    private boolean status;
    private String message;

    public int getCode() {
        return code;
    }

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
