/*
 * Read-only pair of share title and description text.
 */
package com.velvarix.leduobao.bean;

public class ShareBean {
    private String title;
    private String des;

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }
}
