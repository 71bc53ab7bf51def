/*
 * Wraps the third-party ad entry switches. The getter returns null when the section was never set.
 */
package com.velvarix.leduobao.bean.advert;

public class CommonConfigBean {
    private ThirdAdOpen advert_third_ad_open;

    public ThirdAdOpen getAdvert_third_ad_open() {
        return advert_third_ad_open;
    }
}
