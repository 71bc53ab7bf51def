/*
 * Carries integer switches for third-party ad entries as they arrive from the server. Each getter
 * returns the raw int without interpreting it. A field that was never set keeps Java's default of
 * 0, which under the class's 1 = on rule means off.
 */
package com.velvarix.leduobao.bean.advert;

/**
 * Switches (1 = on) of third-party ad entries.
 */
public class ThirdAdOpen {
    private int advert_voice_open;
    private int advert_game_open;
    private int advert_waimai_open;
    private int advert_bianxianmao_open;
    private int advert_huaweiqudaoguanggao_open;
    private int advert_lejuyun_open;

    public int getAdvert_voice_open() {
        return advert_voice_open;
    }

    public int getAdvert_game_open() {
        return advert_game_open;
    }

    public int getAdvert_waimai_open() {
        return advert_waimai_open;
    }

    public int getAdvert_bianxianmao_open() {
        return advert_bianxianmao_open;
    }

    public int getAdvert_huaweiqudaoguanggao_open() {
        return advert_huaweiqudaoguanggao_open;
    }

    public int getAdvert_lejuyun_open() {
        return advert_lejuyun_open;
    }
}
