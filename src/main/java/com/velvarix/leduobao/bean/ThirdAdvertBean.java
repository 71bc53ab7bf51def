/*
 * Holds an other_end flag, false by default, and an int advert_type, 0 by default.
 */
package com.velvarix.leduobao.bean;

public class ThirdAdvertBean {
    private boolean other_end;
    private int advert_type;

    public boolean isOther_end() {
        return other_end;
    }

    public int getAdvert_type() {
        return advert_type;
    }
}
