package com.velvarix.leduobao.bean.advert;

/**
 * Mis-click (mistake) settings of one ad position: status 0 = off; a rate between star_rate and end_rate.
 */
public class MistakeBean {
    private int status;
    private int star_rate;
    private int end_rate;

    public int getStatus() {
        return status;
    }

    public int getStar_rate() {
        return star_rate;
    }

    public int getEnd_rate() {
        return end_rate;
    }
}
