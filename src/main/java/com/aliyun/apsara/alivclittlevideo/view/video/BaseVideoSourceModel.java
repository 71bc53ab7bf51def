/*
 * Implements the item contract the video list plays from. Every item reports itself as a URL
 * source and builds a new UrlSource from videoUrl on each call, with videoId as its id and
 * firstFrameUrl as its cover. The other fields hold what the page shows (title, user, counts,
 * follow and like state) and the ad data. Subclasses such as VideoListBean fill the protected
 * fields; of those, only praise count and love have setters here.
 */
package com.aliyun.apsara.alivclittlevideo.view.video;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.apsara.alivclittlevideo.view.video.videolist.IVideoSourceModel;
import com.aliyun.apsara.alivclittlevideo.view.video.videolist.VideoSourceType;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * One item of the little-video list: a video played from its URL, or an ad (type 3 an advertiser's
 * video, 100 a Pangle express ad in ad, 101 the app's own ad video, opened by link_type/jump_url).
 */
public class BaseVideoSourceModel implements IVideoSourceModel {

    protected int id;
    protected int type;
    protected String videoId;
    protected String videoUrl;
    protected String firstFrameUrl;
    protected String title;
    protected String description;
    protected String location;
    protected String shareUrl;
    protected UserBean user;
    protected int commentCount;
    protected int praiseCount;
    protected int forwardCount;
    protected int follow_status;
    protected boolean love;
    protected boolean publish;
    protected String server_time;
    protected String advert_url;
    protected String advert_html;
    protected String advert_charge_type;
    /**
     * The express ad for items of type 100, which the list shows without the player.
     */
    protected TTNativeExpressAd ad;

    /**
     * Starts as an empty string instead of null, so it can be compared without a null check;
     * jump_url has no default and may be null.
     */
    public String link_type = "";
    public String jump_url;
    /**
     * The holder that shows this item now, set when it is bound.
     */
    public RecyclerView.ViewHolder currentHolder;

    @Override
    public VideoSourceType getSourceType() {
        // Always TYPE_URL, so the list's error listener never takes its STS-expiry path for items
        // of this class unless a subclass overrides this.
        return VideoSourceType.TYPE_URL;
    }

    @Override
    public UrlSource getUrlSource() {
        UrlSource source = new UrlSource();
        source.setUri(videoUrl);
        return source;
    }

    @Override
    public VidSts getVidStsSource() {
        // No VidSts source; playback goes through getUrlSource.
        return null;
    }

    @Override
    public String getUUID() {
        // The video id serves as the item's id, so two items with the same videoId, or both null,
        // cannot be told apart by it.
        return videoId;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getFirstFrame() {
        return firstFrameUrl;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public UserBean getUser() {
        return user;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getForwardCount() {
        return forwardCount;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public boolean isLove() {
        return love;
    }

    public void setLove(boolean love) {
        this.love = love;
    }

    public boolean isPublish() {
        return publish;
    }

    public String getAdvert_url() {
        return advert_url;
    }

    public String getAdvert_charge_type() {
        return advert_charge_type;
    }

    public TTNativeExpressAd getAd() {
        return ad;
    }

    public static class UserBean {
        private String userId;
        private String userName;
        private String avatarUrl;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }
    }
}
