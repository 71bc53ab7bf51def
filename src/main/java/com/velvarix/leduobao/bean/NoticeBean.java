/*
 * Read-only holder of one system notice: title, time, text, an optional picture, and a jump target
 * whose meaning jump_status selects.
 */
package com.velvarix.leduobao.bean;

/**
 * One system notice.
 */
public class NoticeBean {
    /**
     * Kept as text, so ids are compared as strings.
     */
    private String id;
    private String title;
    private String time;
    private String description;
    private String description_img;
    private int jump_status; // 2 = jump_info is a link
    private String jump_info;
    private String url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getDescription() {
        return description;
    }

    public String getDescription_img() {
        return description_img;
    }

    /**
     * A primitive int, so it reads 0 when the field was never set.
     */
    public int getJump_status() {
        return jump_status;
    }

    public String getJump_info() {
        return jump_info;
    }

    public String getUrl() {
        return url;
    }
}
