/*
 * Holds the server's ad configuration split by placement: plain slot lists for open, drawing and
 * horizontal, and dedicated objects for the reward slots, the patch slots, the common third-party
 * switches and the floating icon. Each getter hands back the stored reference as is. A section the
 * response did not fill therefore comes back null, and callers must check for it.
 */
package com.velvarix.leduobao.bean.advert;

import java.util.List;

/**
 * The ad configuration the server answers for fetchAdConfig/getAdvertConfig.
 */
public class AdvertConfigList {
    private List<AdvertConfigBean> open;
    private List<AdvertConfigBean> drawing;
    private List<AdvertConfigBean> horizontal;
    private RewardConfigBean reword;
    private PatchConfigBean patch;
    private CommonConfigBean common;
    private FloatConfig float_config;

    public List<AdvertConfigBean> getOpen() {
        return open;
    }

    public List<AdvertConfigBean> getDrawing() {
        return drawing;
    }

    public List<AdvertConfigBean> getHorizontal() {
        return horizontal;
    }

    public RewardConfigBean getReword() {
        return reword;
    }

    public PatchConfigBean getPatch() {
        return patch;
    }

    public CommonConfigBean getCommon() {
        return common;
    }

    public FloatConfig getFloat_config() {
        return float_config;
    }
}
