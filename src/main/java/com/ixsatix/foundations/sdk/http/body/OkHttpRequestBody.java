/*
 * Builds z_2 request bodies from JSON text. A Builder collects key/value parameters in an ArrayMap
 * and serializes them, or any other object, with fastjson. The text is then passed with a media
 * type to z_2.create. The overloads that take a plain String, an Object or a converter all end up
 * using JSON_TYPE. The converter overload lets the caller rewrite the parameter JSON before it is
 * wrapped.
 */
package com.ixsatix.foundations.sdk.http.body;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.ixsatix.foundations.sdk.core.StringUtils;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.z_2;

/**
 * 为OKHTTP 添加的BODY 建造者
 */
public class OkHttpRequestBody {

    private static final MediaType JSON_TYPE = MediaType.f("application/json; charset=utf-8");

    /**
     * Not instantiable; bodies are built only through newBuilder().
     */
    private OkHttpRequestBody() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private Map<String, Object> paramsMap;

        {
            // The instance initializer runs before the constructor body, so each Builder starts
            // with its own empty map.
            paramsMap = new ArrayMap<>();
        }

        private Builder() {
        }

        public String getObjectJsonString(Object object) {
            // The false argument disables pretty formatting, so the output is compact single-line
            // JSON.
            return JSON.toJSONString(object, false);
        }

        public String getParamsJsonString() {
            return getObjectJsonString(paramsMap);
        }

        /**
         * A String that StringUtils.isNullString accepts is stored as "", while null and
         * non-String values are stored as given. Putting an existing key replaces its value, and
         * returning this allows chained calls.
         */
        public Builder put(String key, Object obj) {

            if (obj instanceof String) {
                obj = StringUtils.isNullString(((String) obj)) ? "" : (String) obj;
            }

            paramsMap.put(key, obj);
            return this;
        }

        public z_2 build() {
            // paramsMap is a Map, so this resolves to build(Object), which serializes it and then
            // goes through build(String) with JSON_TYPE.
            return build(paramsMap);
        }

        public z_2 buildFile(@NonNull String jsonString) {
            // Uses application/octet-stream instead of JSON_TYPE and sends the string unchanged.
            return z_2.create(MediaType.f("application/octet-stream"), jsonString);
        }

        public z_2 build(@NonNull String jsonString) {
            return build(JSON_TYPE, jsonString);
        }

        public z_2 build(@Nullable MediaType mediaType,
                         @NonNull String jsonString) {
            return z_2.create(mediaType, jsonString);
        }

        public z_2 build(@Nullable MediaType mediaType) {
            // paramsMap resolves to the (MediaType, Object) overload, so the collected params are
            // serialized before wrapping.
            return build(mediaType, paramsMap);
        }

        public z_2 build(@Nullable MediaType mediaType,
                         @NonNull Object object) {
            return z_2.create(mediaType, getObjectJsonString(object));
        }

        // 重载的方法
        public z_2 build(@NonNull Object object) {
            // The overload is chosen at compile time, so a String typed as Object lands here and
            // is serialized as a JSON string literal; for example, hi becomes "hi" with quotes.
            return build(getObjectJsonString(object));
        }

        public z_2 build(@NonNull OnOKHttpReqBodyBuildConverter converter) {
            // The converter receives the compact params JSON, and whatever it returns becomes the
            // body under JSON_TYPE.
            return build(converter.onBodyConverter(getParamsJsonString()));
        }

    }

    public interface OnOKHttpReqBodyBuildConverter {
        String onBodyConverter(String json);
    }
}
