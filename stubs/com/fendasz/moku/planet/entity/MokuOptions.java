package com.fendasz.moku.planet.entity;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Moku task-wall SDK's launch options. */
public class MokuOptions {
    public final Map<String, Object> values = new HashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putInteger(String key, int value) {
        values.put(key, value);
    }
}
