package com.velvarix.leduobao.bean;

public class ShareBean {
    private String title;
    private String des;
    private String url;
    private String image;

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }
}
