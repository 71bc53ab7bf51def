/*
 * Names the own-advert report events: image show and click, and video click, start and end.
 */
package com.velvarix.leduobao.bean;

public class AdvertReport {
    public enum EventType {
        ImageShow, ImageClick, VideoClick, VideoStart, VideoEnd
    }
}
