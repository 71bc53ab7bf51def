/*
 * A popup description with display texts (title, subTitle, value), a uiType number, two type
 * strings, and two ints, superCount and superTotal. Every field is read-only.
 */
package com.velvarix.leduobao.bean;

/**
 * A reward popup requested by an H5 page.
 */
public class Giftjson {
    private String title;
    private String subTitle;
    private String value;
    private int uiType;
    private String popType;
    private String type;
    private int superCount;
    private int superTotal;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    /**
     * value is text, so an amount keeps its exact form; for example "0.30" is shown as sent rather
     * than as 0.3.
     */
    public String getValue() {
        return value;
    }

    public int getUiType() {
        return uiType;
    }

    public String getPopType() {
        return popType;
    }

    public String getType() {
        return type;
    }

    public int getSuperCount() {
        return superCount;
    }

    public int getSuperTotal() {
        return superTotal;
    }
}
