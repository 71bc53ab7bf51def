/*
 * A settings holder whose getters return each value unchanged; nothing here checks a value or
 * gives it a default. Values kept as text (multiple_min, multiple_max, video_play_get_point_time)
 * stay String, so callers must parse them and handle text that is not a number. The int fields
 * keep Java's default 0 unless set.
 */
package com.velvarix.leduobao.bean;

/**
 * App settings from requestSettings.
 */
public class ConfigInfo {
    private int h5_version;
    private int zc_award_point;
    private int day_cash_times;
    private int advert_ask_total_limit;
    /**
     * Kept as String, not as a number. An integer parse would reject a value such as "1.5", so
     * pick the parse to match the value.
     */
    private String multiple_min;
    private String multiple_max;
    private String video_play_get_point_time;
    private int home_ad_refresh_rate;
    private int advert_video_ad_num;
    private int table_screen_open;
    private int table_screen_start_rate;
    private int table_screen_end_rate;

    public int getH5_version() {
        return h5_version;
    }

    public int getZc_award_point() {
        return zc_award_point;
    }

    public int getDay_cash_times() {
        return day_cash_times;
    }

    public int getAdvert_ask_total_limit() {
        return advert_ask_total_limit;
    }

    public String getMultiple_min() {
        return multiple_min;
    }

    public String getMultiple_max() {
        return multiple_max;
    }

    public String getVideo_play_get_point_time() {
        return video_play_get_point_time;
    }

    public int getHome_ad_refresh_rate() {
        return home_ad_refresh_rate;
    }

    public int getAdvert_video_ad_num() {
        return advert_video_ad_num;
    }

    public int getTable_screen_open() {
        return table_screen_open;
    }

    public int getTable_screen_start_rate() {
        return table_screen_start_rate;
    }

    public int getTable_screen_end_rate() {
        return table_screen_end_rate;
    }
}
