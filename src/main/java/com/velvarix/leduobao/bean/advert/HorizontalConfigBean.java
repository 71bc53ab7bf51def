/*
 * Holds the horizontal ad slot list. setHorizontal replaces the whole list reference at once.
 */
package com.velvarix.leduobao.bean.advert;

import java.util.List;

public class HorizontalConfigBean {
    private List<AdvertConfigBean> horizontal;

    public void setHorizontal(List<AdvertConfigBean> horizontal) {
        this.horizontal = horizontal;
    }
}
