package com.bytedance.msdk.api.v2;

/** Stand-in for the GroMore mediation SDK's fallback network request (app id and slot id of one network). */
public abstract class GMNetworkRequestInfo {
    public final String adNetworkFlatFromName;
    public final String appId;
    public final String adNetworkSlotId;

    protected GMNetworkRequestInfo(String adNetworkFlatFromName, String appId, String adNetworkSlotId) {
        this.adNetworkFlatFromName = adNetworkFlatFromName;
        this.appId = appId;
        this.adNetworkSlotId = adNetworkSlotId;
    }
}
