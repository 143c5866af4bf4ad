package com.qq.e.o.utils;

import com.google.gson.Gson;

import java.lang.reflect.Array;

/**
 * JSON reading and writing of the ad SDK, over Gson.
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJSON(Object object) {
        return GSON.toJson(object);
    }

    /** The object, null when the text is not of that shape. */
    public static <T> T parseObject(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            ILog.p(e);
            return null;
        }
    }

    /** The array of objects, null when the text is not one. */
    @SuppressWarnings("unchecked")
    public static <T> T[] parseArray(String json, Class<T> type) {
        try {
            return (T[]) GSON.fromJson(json, Array.newInstance(type, 0).getClass());
        } catch (RuntimeException e) {
            ILog.p(e);
            return null;
        }
    }
}
