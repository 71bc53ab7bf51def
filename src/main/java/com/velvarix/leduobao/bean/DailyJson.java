package com.velvarix.leduobao.bean;

/**
 * EventBus event for the daily (countdown) flow, e.g. "ctd_start", "ctd_pause".
 */
public class DailyJson {
    private String type;

    public DailyJson(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
