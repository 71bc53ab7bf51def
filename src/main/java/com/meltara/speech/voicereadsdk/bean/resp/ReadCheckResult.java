/*
 * Pairs a boolean result with timing and count numbers and with toast texts. The seven fields
 * after toastHighlight share their names and types with the settable fields of AdvertRead,
 * List<String> highlights included. Every field is read-only; unset ints read 0 and unset texts
 * read null.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

import java.util.List;

/**
 * The answer of a read-task check, with the texts to show next.
 */
public class ReadCheckResult {
    private boolean result;
    private int tipsSecond;
    private int totalReadTimes;
    /**
     * An int flag, not a boolean; 0 when unset.
     */
    private int isShowFailureDialog;
    private String toastMsg;
    private String toastHighlight;
    private String requireContent;
    private List<String> requireContentHighlights;
    private String requireButton;
    private String strategyButton;
    private String retentionTip;
    private List<String> retentionTipHighlights;
    private String retentionButton;

    public boolean isResult() {
        return result;
    }

    public int getTipsSecond() {
        return tipsSecond;
    }

    public int getTotalReadTimes() {
        return totalReadTimes;
    }

    public int getIsShowFailureDialog() {
        return isShowFailureDialog;
    }

    public String getToastMsg() {
        return toastMsg;
    }

    public String getToastHighlight() {
        return toastHighlight;
    }

    public String getRequireContent() {
        return requireContent;
    }

    public List<String> getRequireContentHighlights() {
        return requireContentHighlights;
    }

    public String getRequireButton() {
        return requireButton;
    }

    public String getStrategyButton() {
        return strategyButton;
    }

    public String getRetentionTip() {
        return retentionTip;
    }

    public List<String> getRetentionTipHighlights() {
        return retentionTipHighlights;
    }

    public String getRetentionButton() {
        return retentionButton;
    }
}
