package com.ixsatix.module.ttxs.imageedit.common.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.model.BaseElement;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;

import com.ixsatix.module.common.gson.HlgGson;

public class ElementConvertUtils {
    private ElementConvertUtils() {}

    /**
     * 序列化元素，排除 markType、textRenderType、textRect 字段
     */
    @NonNull
    public static String convertElement2String(@NonNull BaseElement element) {
        // Fields are skipped by name alone, so a field called markType, textRenderType or textRect
        // is left out in every class, nested ones included.
        ExclusionStrategy strategy = new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return "markType".equals(f.getName())
                        || "textRenderType".equals(f.getName())
                        || "textRect".equals(f.getName());
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        };
        // Without serializeSpecialFloatingPointValues, Gson throws on NaN or Infinity floats
        // instead of writing them. A new Gson is built on every call.
        return new GsonBuilder()
                .serializeSpecialFloatingPointValues()
                .setExclusionStrategies(strategy)
                .create().toJson(element);
    }

    @Nullable
    public static BaseElement convertString2Element(@NonNull String record) {
        return HlgGson.get().fromJson(record, BaseElement.class);
    }
}
