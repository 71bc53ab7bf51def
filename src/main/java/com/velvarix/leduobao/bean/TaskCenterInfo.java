/*
 * Read-only description of one task: what to show (titles, texts, button), where it leads (url,
 * advert_position), its progress (status, times, limit) and its cooldown. TaskCenterBean lists it
 * directly and also through SuperInfo, which adds no members, so a change here reaches both lists.
 */
package com.velvarix.leduobao.bean;

/**
 * One task of the task centre (also the chest and the withdraw sign task).
 */
public class TaskCenterInfo {
    /**
     * Int kinds such as type, icon_cat and bean_type read 0 when unset.
     */
    private int type;
    private String title_android;
    private String desc;
    private String url;
    private int status; // 3 可领取, 4 已完成
    /**
     * times and limit are strings, so any progress comparison needs parsing first.
     */
    private String times;
    private String limit;
    private int cool_time; // 冷却秒数
    private String button_text;
    /**
     * The show_* texts are separate fields from title_android, desc and button_text, and nothing
     * here falls back from one set to the other.
     */
    private String show_title;
    private String show_desc;
    private String show_button;
    private int advert_position;
    private int icon_cat;
    private int bean_type;
    /**
     * Reuses the wallet's PointData shape, so a task can carry the same point figures as
     * WalletInfo.
     */
    private WalletInfo.PointData point_data;

    public int getType() {
        return type;
    }

    public String getTitle_android() {
        return title_android;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public String getTimes() {
        return times;
    }

    public String getLimit() {
        return limit;
    }

    public int getCool_time() {
        return cool_time;
    }

    /**
     * This is the only setter in the class, so cool_time is the one field that can be changed
     * after the object is filled.
     */
    public void setCool_time(int cool_time) {
        this.cool_time = cool_time;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getShow_title() {
        return show_title;
    }

    public String getShow_desc() {
        return show_desc;
    }

    public String getShow_button() {
        return show_button;
    }

    public int getAdvert_position() {
        return advert_position;
    }

    public int getIcon_cat() {
        return icon_cat;
    }

    public int getBean_type() {
        return bean_type;
    }

    public WalletInfo.PointData getPoint_data() {
        return point_data;
    }
}
