package com.velvarix.leduobao.bean.advert;

/**
 * An hour range [start, end] of the day.
 */
public class MistakeTimeBean {
    private int start;
    private int end;

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
