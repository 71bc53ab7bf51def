// Stand-in for the Aliyun short-video module's STS credential answer (com.aliyun.svideo.base.sts.StsInfo):
// the temporary OSS/VOD credentials the app server hands out; fields named as the JSON keys.
package com.aliyun.svideo.base.sts;

public class StsInfo {

    public String AccessKeyId;
    public String AccessKeySecret;
    public String SecurityToken;
    public String Expiration;
    public String Region;
}
