package com.bytedance.msdk.api.v2;

import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.List;

/** Stand-in for the GroMore mediation SDK's preload request: a reward slot and its ad unit ids. */
public class GMPreloadRequestInfo {
    public final GMAdSlotRewardVideo adSlot;
    public final List<String> adUnitIds;

    public GMPreloadRequestInfo(GMAdSlotRewardVideo adSlot, List<String> adUnitIds) {
        this.adSlot = adSlot;
        this.adUnitIds = adUnitIds;
    }
}
