package com.velvarix.leduobao.bean;

/**
 * The app server's answer envelope: {"code":200,"status":true,"message":"ok","data":...}.
 * code 200 is success, 401 not logged in, 402/406 refused, 407 repair.
 */
public class BaseData<T> {

    private int code;
    private boolean status;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
