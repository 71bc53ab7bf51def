// Stand-in for the Aliyun short-video module's STS token holder (com.aliyun.svideo.base.sts.StsTokenInfo):
// the credentials handed to the player's VidSts source.
package com.aliyun.svideo.base.sts;

public class StsTokenInfo {

    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String expiration;
    private String region;

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
