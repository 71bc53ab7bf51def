/*
 * Holds the list item type the little-video pages are filled with. VideoListBean adds setters for
 * BaseVideoSourceModel's protected fields, so code outside that package can build an item field by
 * field before handing it to the video list. Praise count and love already have setters on the
 * base class, and link_type and jump_url are public fields there.
 */
package com.aliyun.apsara.alivclittlevideo.net.data;

import com.aliyun.apsara.alivclittlevideo.view.video.BaseVideoSourceModel;

/**
 * Videos of the little-video pages; VideoListBean is one of them, filled from the app's video beans.
 */
public class LittleMineVideoInfo {

    /**
     * Adds no state of its own; each setter writes straight into the base class field. The type
     * set here decides how the list treats the item: for example, type 100 is shown without the
     * player.
     */
    public static class VideoListBean extends BaseVideoSourceModel {

        public void setId(int id) {
            this.id = id;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public void setFirstFrameUrl(String firstFrameUrl) {
            this.firstFrameUrl = firstFrameUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public void setForwardCount(int forwardCount) {
            this.forwardCount = forwardCount;
        }

        public void setFollow_status(int follow_status) {
            this.follow_status = follow_status;
        }

        public void setPublish(boolean publish) {
            this.publish = publish;
        }

        public void setServer_time(String server_time) {
            this.server_time = server_time;
        }

        public void setAdvert_url(String advert_url) {
            this.advert_url = advert_url;
        }

        public void setAdvert_html(String advert_html) {
            this.advert_html = advert_html;
        }

        public void setAdvert_charge_type(String advert_charge_type) {
            this.advert_charge_type = advert_charge_type;
        }
    }
}
