package com.dorbero.base.mei.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON with Gson: fromJson/toJson, and fromJsonList(json, key, class) for the array under a key.
 */
public class ParseJsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * The array under key in the json object, each element read as cls. No array gives an empty
     * list.
     */
    public static <T> List<T> fromJsonList(String json, String key, Class<T> cls) {
        List<T> list = new ArrayList<>();
        JsonObject object = JsonParser.parseString(json).getAsJsonObject();
        JsonElement element = object.get(key);
        if (element != null && element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (JsonElement item : array) {
                list.add(GSON.fromJson(item, cls));
            }
        }
        return list;
    }
}
