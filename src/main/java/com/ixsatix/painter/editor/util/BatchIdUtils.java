package com.ixsatix.painter.editor.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.model.BaseElement;

/**
 * Gives an element back the identify it was saved with (its "batchId" meta value), so that the
 * same element on the pages of a batch is found by identify again.
 */
public final class BatchIdUtils {

    private BatchIdUtils() {
    }

    public static void applyBatchId(@Nullable Object batchId, @NonNull BaseElement element) {
        if (batchId instanceof Number) {
            element.setIdentify(((Number) batchId).longValue());
        }
    }
}
