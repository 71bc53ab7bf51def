/*
 * Holds a point-to-yuan int and a point proportion as text; neither is derived from the other
 * here.
 */
package com.velvarix.leduobao.bean;

public class VoiceReportBean {
    private int point_to_yuan;
    private String point_proportion;

    public int getPoint_to_yuan() {
        return point_to_yuan;
    }

    public String getPoint_proportion() {
        return point_proportion;
    }
}
