/*
 * Holds the texts and switches of an ad's reading task as plain fields with accessors. It is
 * Serializable so that SingleAdDetailResult can write it into a Parcel with writeSerializable.
 * Only some fields have setters: the require texts, strategy button, retention texts and open type
 * can be replaced in place. Titles, rules, strategies, copy text and the experience mode can only
 * be read.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

import java.io.Serializable;
import java.util.List;

/**
 * The read-paper (看文章) task of an ad: what to read, its rules, strategy and retention texts.
 */
public class AdvertRead implements Serializable {
    private String requireTitle;
    private String requireContent;
    /**
     * Highlight strings that go with requireContent; the field stays null until something assigns
     * a list.
     */
    private List<String> requireContentHighlights;
    private String requireButton;
    private String ruleTitle;
    private List<String> rules;
    private int strategyType; // 3 = 视频攻略, 其它 = 图片
    private List<String> strategies;
    private String strategyButton;
    private String retentionTip;
    private List<String> retentionTipHighlights;
    private String retentionButton;
    private String copyText; // 复制到剪贴板的口令
    private int openType; // 3 = 在 SDK 的网页里打开
    /**
     * Has a getter but no setter, so it keeps 0 unless the object is filled by other means.
     */
    private int beginExperienceMode;

    public String getRequireTitle() {
        return requireTitle;
    }

    public String getRequireContent() {
        return requireContent;
    }

    /**
     * The settable texts here match, by name and type, the text fields ReadCheckResult returns:
     * requireContent and its highlights, requireButton, strategyButton and the three retention
     * texts. A check answer's texts therefore fit straight into this object.
     */
    public void setRequireContent(String requireContent) {
        this.requireContent = requireContent;
    }

    public List<String> getRequireContentHighlights() {
        return requireContentHighlights;
    }

    public void setRequireContentHighlights(List<String> requireContentHighlights) {
        this.requireContentHighlights = requireContentHighlights;
    }

    public String getRequireButton() {
        return requireButton;
    }

    public void setRequireButton(String requireButton) {
        this.requireButton = requireButton;
    }

    public String getRuleTitle() {
        return ruleTitle;
    }

    public List<String> getRules() {
        return rules;
    }

    public int getStrategyType() {
        return strategyType;
    }

    public List<String> getStrategies() {
        return strategies;
    }

    public String getStrategyButton() {
        return strategyButton;
    }

    public void setStrategyButton(String strategyButton) {
        this.strategyButton = strategyButton;
    }

    public String getRetentionTip() {
        return retentionTip;
    }

    public void setRetentionTip(String retentionTip) {
        this.retentionTip = retentionTip;
    }

    public List<String> getRetentionTipHighlights() {
        return retentionTipHighlights;
    }

    public void setRetentionTipHighlights(List<String> retentionTipHighlights) {
        this.retentionTipHighlights = retentionTipHighlights;
    }

    public String getRetentionButton() {
        return retentionButton;
    }

    public void setRetentionButton(String retentionButton) {
        this.retentionButton = retentionButton;
    }

    public String getCopyText() {
        return copyText;
    }

    public int getOpenType() {
        return openType;
    }

    /**
     * Replaces the value getOpenType returns; per the field's note, setting 3 selects the SDK's
     * web page.
     */
    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public int getBeginExperienceMode() {
        return beginExperienceMode;
    }
}
