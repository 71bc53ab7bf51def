/*
 * Bubble settings with cool_time as text seconds; for example "30" parses to 30 seconds. The three
 * int switches are returned as given, and none is checked here.
 */
package com.velvarix.leduobao.bean;

/**
 * Home bubble settings.
 */
public class HomeConfig {
    private String cool_time; // 秒
    private int is_switch;
    private int super_bubble_open;
    private int status;

    public String getCool_time() {
        return cool_time;
    }

    public int getIs_switch() {
        return is_switch;
    }

    public int getSuper_bubble_open() {
        return super_bubble_open;
    }

    public int getStatus() {
        return status;
    }
}
