/*
 * Holds one ad's over-page description as read-only fields. These cover pricing (ecpm and two icpm
 * floats), download and app info, page and scroll settings, close-button timing, chat options and
 * three nested groups. ButtonStyleConfig carries a background image, RetentionLayer a set of texts
 * with an int show flag, and AdTagDTO an icon with a label. No field has a setter, so an instance
 * only reflects the values it was filled with; unset ints read 0 and unset references read null.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

import java.util.List;

/**
 * The over page (landing/live/H5 page) of an ad.
 */
public class OverPageResult {
    private String logId;
    /**
     * ecpm and the two icpm values are floats, the same types as the like-named fields of
     * SingleAdDetailResult.
     */
    private float ecpm;
    private float icpmOne;
    private float icpmTwo;
    private String downloadUrl;
    private String advertAppInfo;
    private ButtonStyleConfig buttonStyleConfig;
    private int gestureShowType;
    private String adUrl;
    private String h5PackageName;
    private String rawData;
    private String pageTitle;
    private RetentionLayer retentionLayer;
    /**
     * An int switch rather than a boolean; read it as a number, with 0 when unset.
     */
    private int enableAutoScroll;
    private int webScrollPosition;
    private String sponsorLogo;
    private String adName;
    private String appIcon;
    private String appName;
    private String adIntroduce;
    private String appButton;
    private String pageType;
    private String videoId;
    private String cancelButton;
    private String downloadButton;
    private int recommendShowTime;
    private int showClose; // 1 = 显示关闭按钮
    private int closeShowTime; // 秒
    private String emojiList; // 空格分隔
    private String chetTip;
    private List<AdTagDTO> adTags;
    /**
     * LiveVideoDataInfo has a field of the same name, so a poll delay can come from this page
     * answer or from each poll answer.
     */
    private int imPollMilliseconds;
    private List<String> commonWords;

    public String getLogId() {
        return logId;
    }

    public float getEcpm() {
        return ecpm;
    }

    public float getIcpmOne() {
        return icpmOne;
    }

    public float getIcpmTwo() {
        return icpmTwo;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getAdvertAppInfo() {
        return advertAppInfo;
    }

    public ButtonStyleConfig getButtonStyleConfig() {
        return buttonStyleConfig;
    }

    public int getGestureShowType() {
        return gestureShowType;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public String getH5PackageName() {
        return h5PackageName;
    }

    public String getRawData() {
        return rawData;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public RetentionLayer getRetentionLayer() {
        return retentionLayer;
    }

    public int getEnableAutoScroll() {
        return enableAutoScroll;
    }

    public int getWebScrollPosition() {
        return webScrollPosition;
    }

    public String getSponsorLogo() {
        return sponsorLogo;
    }

    public String getAdName() {
        return adName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getAdIntroduce() {
        return adIntroduce;
    }

    public String getAppButton() {
        return appButton;
    }

    public String getPageType() {
        return pageType;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getCancelButton() {
        return cancelButton;
    }

    public String getDownloadButton() {
        return downloadButton;
    }

    public int getRecommendShowTime() {
        return recommendShowTime;
    }

    public int getShowClose() {
        return showClose;
    }

    public int getCloseShowTime() {
        return closeShowTime;
    }

    /**
     * Returns the raw string without splitting it. With the space separation noted on the field,
     * "x y z" gives three entries once split on spaces.
     */
    public String getEmojiList() {
        return emojiList;
    }

    public String getChetTip() {
        return chetTip;
    }

    public List<AdTagDTO> getAdTags() {
        return adTags;
    }

    public int getImPollMilliseconds() {
        return imPollMilliseconds;
    }

    public List<String> getCommonWords() {
        return commonWords;
    }

    public static class ButtonStyleConfig {
        private String backgroundImage;

        public String getBackgroundImage() {
            return backgroundImage;
        }
    }

    public static class RetentionLayer {
        /**
         * An int flag rather than a boolean, returned as-is by getIsShow and 0 when unset.
         */
        private int isShow;
        private String title;
        private String content;
        private String exitButton;
        private String cancelButton;

        public int getIsShow() {
            return isShow;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getExitButton() {
            return exitButton;
        }

        public String getCancelButton() {
            return cancelButton;
        }
    }

    public static class AdTagDTO {
        private String icon;
        private String text;

        public String getIcon() {
            return icon;
        }

        public String getText() {
            return text;
        }
    }
}
