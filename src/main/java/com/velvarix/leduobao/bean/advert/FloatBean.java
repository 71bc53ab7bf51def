package com.velvarix.leduobao.bean.advert;

/**
 * The floating icon ad on the main screen.
 */
public class FloatBean {
    private String title;
    private String img;
    private int type; // 4, 5, 6 open app pages; others open link
    private String link;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public int getType() {
        return type;
    }

    public String getLink() {
        return link;
    }
}
