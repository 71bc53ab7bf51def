package com.bytedance.msdk.api;

/**
 * Stand-in for the GroMore mediation SDK's GMAdEcpmInfo: which network showed the ad and at what
 * eCPM. The stand-in ads all report the same plain values (network "pangle", id 1, eCPM "100").
 */
public class GMAdEcpmInfo {
    private final String adNetworkPlatformName;
    private final int adNetworkPlatformId;
    private final String adNetworkRitId;
    private final String preEcpm;
    private final int reqBiddingType;

    public GMAdEcpmInfo(String adNetworkPlatformName, int adNetworkPlatformId, String adNetworkRitId, String preEcpm, int reqBiddingType) {
        this.adNetworkPlatformName = adNetworkPlatformName;
        this.adNetworkPlatformId = adNetworkPlatformId;
        this.adNetworkRitId = adNetworkRitId;
        this.preEcpm = preEcpm;
        this.reqBiddingType = reqBiddingType;
    }

    /** The stand-in ads' info for an ad unit. */
    public static GMAdEcpmInfo standIn(String adUnitId) {
        return new GMAdEcpmInfo("pangle", 1, adUnitId, "100", 1);
    }

    public String getAdNetworkPlatformName() {
        return adNetworkPlatformName;
    }

    public int getAdNetworkPlatformId() {
        return adNetworkPlatformId;
    }

    public String getAdNetworkRitId() {
        return adNetworkRitId;
    }

    public String getPreEcpm() {
        return preEcpm;
    }

    public int getReqBiddingType() {
        return reqBiddingType;
    }
}
