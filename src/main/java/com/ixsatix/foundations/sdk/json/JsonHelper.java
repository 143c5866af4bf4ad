package com.ixsatix.foundations.sdk.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's JSON helper over Gson. Callers reach it as getInstance(), get(), instance() or getDefault(),
 * and under the names JsonUtils, JsonManager, JsonConverter and JsonUtil.
 */
public class JsonHelper {

    private static final JsonHelper INSTANCE = new JsonHelper();

    private final Gson gson = new Gson();
    private final Gson plainGson = new GsonBuilder().disableHtmlEscaping().create();
    /** Whole numbers inside maps and lists come back as Long instead of Double. */
    private final Gson fixNumGson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    public static JsonHelper getInstance() {
        return INSTANCE;
    }

    public static JsonHelper get() {
        return INSTANCE;
    }

    public static JsonHelper instance() {
        return INSTANCE;
    }

    public static JsonHelper getDefault() {
        return INSTANCE;
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    public String toJsonString(Object value) {
        return gson.toJson(value);
    }

    public String toJsonStringDisableSpecial(Object value) {
        return plainGson.toJson(value);
    }

    public String mapToJson(Map<?, ?> map) {
        return gson.toJson(map);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public <T> T parse(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public <T> T gsonToBean(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public <T> T gsonToBeanIncludeMapFixNum(String json, Class<T> type) {
        return fixNumGson.fromJson(json, type);
    }

    public <T> List<T> fromJsonList(String json, Class<T> type) {
        return gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, type).getType());
    }

    public <T> List<T> fromJsonArray(String json, Class<T> type) {
        return fromJsonList(json, type);
    }

    public <T> List<T> gsonToList(String json, Class<T> type) {
        return fromJsonList(json, type);
    }

    public <V> Map<String, V> toMap(String json) {
        return fixNumGson.fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
    }

    /** JSON text to a map; null when the text is no JSON object (a server's plain-text error page). */
    public Map<String, Object> parseMap(String json) {
        try {
            return toMap(json);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public Map<String, Object> fromJsonToMap(String json) {
        return toMap(json);
    }

    public Map<String, Object> gsonToMapsFixNum(String json) {
        return toMap(json);
    }

    public List<Object> parseList(String json) {
        return fixNumGson.fromJson(json, new TypeToken<List<Object>>() {}.getType());
    }

    public List<Object> parseArray(String json) {
        return parseList(json);
    }

    public List<Map<String, Object>> gsonToListMapsFixNum(String json) {
        return fixNumGson.fromJson(json, new TypeToken<List<Map<String, Object>>>() {}.getType());
    }

    /** JSON text to maps, lists, strings, numbers and booleans. */
    public Object parse(String json) {
        return fixNumGson.fromJson(json, Object.class);
    }

    public Object process(String json) {
        return parse(json);
    }

    /** Maps and lists become JSONObject and JSONArray, so they nest inside org.json values. */
    public Object toObject(Object value) {
        return JSONObject.wrap(value);
    }

    public JSONObject toJSONObject(Object value) {
        try {
            return new JSONObject(value instanceof String ? (String) value : gson.toJson(value));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public boolean isJson(String text) {
        if (text == null) {
            return false;
        }
        // The cheap check first: a body that is no JSON object is not parsed at all.
        if (!text.trim().startsWith("{")) {
            return false;
        }
        try {
            JsonParser.parseString(text);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
