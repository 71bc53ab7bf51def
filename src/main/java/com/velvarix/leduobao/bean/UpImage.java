package com.velvarix.leduobao.bean;

public class UpImage {
    private int code;
    private boolean status;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
