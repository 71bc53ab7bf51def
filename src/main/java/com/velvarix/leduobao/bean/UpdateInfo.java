/*
 * Read-only update notice with a title, body content and a url, all strings and null when absent.
 */
package com.velvarix.leduobao.bean;

public class UpdateInfo {
    private String title;
    private String content;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
