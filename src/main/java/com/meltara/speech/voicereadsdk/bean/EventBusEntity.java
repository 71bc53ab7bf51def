/*
 * Carries one event of the voice-read SDK bus: an int type fixed at construction and a Bundle of
 * values added by chained putBoolean calls. The two factories create the two known types, 1 and 2.
 */
package com.meltara.speech.voicereadsdk.bean;

import android.os.Bundle;

/**
 * An event of the voice-read SDK bus: a type and a bundle of values.
 */
public class EventBusEntity {
    private int type;
    /**
     * Created together with the entity, so getBundle() never returns null and putBoolean always
     * has a bundle to write to.
     */
    private Bundle bundle = new Bundle();

    public static final int TYPE_INTERACT_VIDEO_CHANGE = 1;
    public static final int TYPE_INTERACT_VIDEO_STATUS_CHANGE = 2;

    public EventBusEntity(int type) {
        this.type = type;
    }

    public static EventBusEntity createInteractVideoChange() {
        return new EventBusEntity(TYPE_INTERACT_VIDEO_CHANGE);
    }

    public static EventBusEntity createInteractVideoStatusChange() {
        return new EventBusEntity(TYPE_INTERACT_VIDEO_STATUS_CHANGE);
    }

    public EventBusEntity putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public int getType() {
        return type;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
