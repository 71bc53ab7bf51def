/*
 * Finds a patch ad slot by its type string with a linear scan over the list.
 */
package com.velvarix.leduobao.bean.advert;

import java.util.List;

/**
 * Patch (native) ad slots, one per style.
 */
public class PatchConfigBean {
    private List<AdvertConfigBean> list;

    public AdvertConfigBean getConfigByType(String type) {
        if (list == null || type == null) {
            return null;
        }
        // The first slot whose type matches wins, so a later duplicate is never returned. A null
        // list, a null type or no match all give null.
        for (AdvertConfigBean bean : list) {
            if (type.equals(bean.getType())) {
                return bean;
            }
        }
        return null;
    }
}
