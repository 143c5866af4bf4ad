package com.ixsatix.foundations.sdk.core;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Copies maps with their nested maps and lists, so that the copy shares no container.
 */
public final class MapUtils {

    private MapUtils() {
    }

    @Nullable
    public static <K, V> HashMap<K, V> deepCopy(@Nullable Map<K, V> map) {
        if (map == null) {
            return null;
        }
        HashMap<K, V> copy = new HashMap<>();
        for (Map.Entry<K, V> entry : map.entrySet()) {
            copy.put(entry.getKey(), copyValue(entry.getValue()));
        }
        return copy;
    }

    @SuppressWarnings("unchecked")
    private static <V> V copyValue(V value) {
        if (value instanceof Map) {
            return (V) deepCopy((Map<Object, Object>) value);
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<Object>) value) {
                list.add(copyValue(item));
            }
            return (V) list;
        }
        return value;
    }
}
