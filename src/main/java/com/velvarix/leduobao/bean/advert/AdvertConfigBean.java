package com.velvarix.leduobao.bean.advert;

/**
 * One ad slot of the ad configuration: where it serves (type: the scene or style it is for),
 * which network serves it (origin) and the network's slot id (origin_id).
 */
public class AdvertConfigBean {
    private String type;
    private String origin; // self, ks, klein, baidu, tencent, pangle (GroMore)
    private String origin_id;

    public boolean isSelf() {
        return "self".equals(origin);
    }

    public boolean isKs() {
        return "ks".equals(origin);
    }

    public boolean isKlein() {
        return "klein".equals(origin);
    }

    public boolean isBaidu() {
        return "baidu".equals(origin);
    }

    public boolean isTencent() {
        return "tencent".equals(origin);
    }

    public String getType() {
        return type;
    }

    public String getOrigin_id() {
        return origin_id;
    }
}
