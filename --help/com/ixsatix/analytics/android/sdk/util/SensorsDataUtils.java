package com.ixsatix.analytics.android.sdk.util;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.UUID;

/**
 * JSON and id helpers of the analytics SDK.
 */
public class SensorsDataUtils {

    /**
     * Copies every key of source into dest; a key already in dest is overwritten.
     */
    public static void mergeJSONObject(JSONObject source, JSONObject dest) throws Exception {
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            dest.put(key, source.get(key));
        }
    }

    public static boolean isJson(String text) {
        try {
            new JSONObject(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getSessionId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
