package com.oblatix.ezvizlog;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON reading and writing of the log and ad SDK, over Gson.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
