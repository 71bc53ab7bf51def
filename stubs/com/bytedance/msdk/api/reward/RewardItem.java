package com.bytedance.msdk.api.reward;

import java.util.Map;

/** Stand-in for the GroMore mediation SDK's RewardItem: the reward's custom data (e.g. "transId"). */
public class RewardItem {
    private final Map<String, Object> customData;

    public RewardItem(Map<String, Object> customData) {
        this.customData = customData;
    }

    public Map<String, Object> getCustomData() {
        return customData;
    }
}
