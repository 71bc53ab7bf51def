package com.velvarix.leduobao.bean.advert;

import java.util.List;
import java.util.Random;

/**
 * Reward-video ad slots: one per scene (BUBBLE, TASK, AUTO, ...), one for the super flow,
 * and GroMore (pangle) slots to pick from at random.
 */
public class RewardConfigBean {
    private List<AdvertConfigBean> list;
    private AdvertConfigBean super_config;
    private List<AdvertConfigBean> pangle;

    public AdvertConfigBean getSuperConfigBean() {
        return super_config;
    }

    public AdvertConfigBean getConfigByType(String scene) {
        if (list == null || scene == null) {
            return null;
        }
        for (AdvertConfigBean bean : list) {
            if (scene.equals(bean.getType())) {
                return bean;
            }
        }
        return null;
    }

    public AdvertConfigBean getRandomPangle() {
        if (pangle == null || pangle.isEmpty()) {
            return null;
        }
        return pangle.get(new Random().nextInt(pangle.size()));
    }
}
