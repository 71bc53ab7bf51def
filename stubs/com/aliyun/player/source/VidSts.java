package com.aliyun.player.source;

/** Stand-in for the Aliyun player's VOD data source (video id plus STS credentials). */
public class VidSts {
    private String vid;
    /**
     * Only vid is readable here; Aliyun's VidSts has getters for these too.
     */
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String region;

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVid() {
        return vid;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
