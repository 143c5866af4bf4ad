package com.ixsatix.foundations.sdk.core;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * List helpers.
 */
public final class ListUtils {

    private ListUtils() {
    }

    /**
     * A copy of the list whose serializable items are deep copies, so that changing them leaves
     * the source alone; null for null.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <T> List<T> copy(@Nullable List<T> list) {
        if (list == null) {
            return null;
        }
        List<T> copy = new ArrayList<>(list.size());
        for (T item : list) {
            copy.add(item instanceof Serializable ? (T) CloneUtils.deepClone((Serializable) item) : item);
        }
        return copy;
    }
}
