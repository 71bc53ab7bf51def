/*
 * Groups the mis-click settings: an integer enable flag, the hour ranges in mistake_open_times,
 * and one MistakeBean each for the patch, start-ad and info positions. Every getter returns the
 * stored object or array directly, so each of them may be null and the array is shared with the
 * caller.
 */
package com.velvarix.leduobao.bean.advert;

public class MistakeConfigBean {
    private int enable;
    private MistakeTimeBean[] mistake_open_times;
    private MistakeBean advert_patch_mistake_open;
    private MistakeBean advert_start_ad_mistake_open;
    private MistakeBean advert_info_mistake_open;

    public int getEnable() {
        return enable;
    }

    public MistakeTimeBean[] getMistake_open_times() {
        return mistake_open_times;
    }

    public MistakeBean getAdvert_patch_mistake_open() {
        return advert_patch_mistake_open;
    }

    public MistakeBean getAdvert_start_ad_mistake_open() {
        return advert_start_ad_mistake_open;
    }

    public MistakeBean getAdvert_info_mistake_open() {
        return advert_info_mistake_open;
    }
}
