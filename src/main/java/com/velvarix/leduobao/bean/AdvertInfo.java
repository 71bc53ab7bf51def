package com.velvarix.leduobao.bean;

/**
 * One own (self-served) advert: an image or a video, with its click target.
 */
public class AdvertInfo {
    public int plan_id;
    private String uuid;
    public int type; // 1 图片, 2 视频
    public String thumbnail; // 图片地址/视频封面
    public String origin_url; // 视频地址
    public String click_url;
    public String link_type; // "2" 下载类
    public int length; // 视频时长(秒)

    public String getClick_url() {
        return click_url;
    }

    public boolean isVideo() {
        return type == 2;
    }

    public boolean isDownloadType() {
        return "2".equals(link_type);
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
