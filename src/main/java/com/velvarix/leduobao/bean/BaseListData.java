package com.velvarix.leduobao.bean;

import java.util.List;

/**
 * The answer envelope of a list page: same fields as BaseData, with the page's rows in data.
 */
public class BaseListData<T> {

    private int code;
    private boolean status;
    private String message;
    private List<T> data;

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

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
