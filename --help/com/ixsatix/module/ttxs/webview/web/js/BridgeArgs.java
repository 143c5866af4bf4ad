package com.ixsatix.module.ttxs.webview.web.js;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Map;

/**
 * Converts what passes between a page and the native bridge: the message data a plug-in receives
 * as a JSON string, the plug-in's answer as a JSON value, and the error answer of a failed call.
 */
public class BridgeArgs {

    public static String toJsonString(Object data) {
        if (data == null || data == JSONObject.NULL) {
            return "";
        }
        if (data instanceof Map) {
            return new JSONObject((Map<?, ?>) data).toString();
        }
        if (data instanceof Collection) {
            return new JSONArray((Collection<?>) data).toString();
        }
        return data.toString();
    }

    public static Object convert(Object result) {
        if (result instanceof Map) {
            return new JSONObject((Map<?, ?>) result);
        }
        if (result instanceof Collection) {
            return new JSONArray((Collection<?>) result);
        }
        return result;
    }

    public static JSONObject errorResult(int code, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", "error");
            json.put("code", code);
            json.put("message", message);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
