package com.meltara.speech.voicereadsdk.bean.resp;

/**
 * Layout of a landing page: height / width of its top area.
 */
public class PageConfig {
    private float aspectRatio;

    public float getAspectRatio() {
        return aspectRatio;
    }
}
