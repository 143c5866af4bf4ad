package com.ixsatix.painter.editor.util;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Objects;

/**
 * Compares two lists item by item (by equals, or by their text when equals is not defined).
 */
public final class ListDiffUtils {

    private ListDiffUtils() {
    }

    public static boolean isDifferent(@Nullable List<?> one, @Nullable List<?> another) {
        if (one == null || another == null) {
            return one != another;
        }
        if (one.size() != another.size()) {
            return true;
        }
        for (int i = 0; i < one.size(); i++) {
            Object a = one.get(i);
            Object b = another.get(i);
            if (!Objects.equals(a, b) && !Objects.equals(String.valueOf(a), String.valueOf(b))) {
                return true;
            }
        }
        return false;
    }
}
