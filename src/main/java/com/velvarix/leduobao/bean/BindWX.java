/*
 * Answer with a status flag, a message and data as a plain string rather than an object. The class
 * has only getters.
 */
package com.velvarix.leduobao.bean;

public class BindWX {
    private boolean status;
    private String message;
    private String data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
