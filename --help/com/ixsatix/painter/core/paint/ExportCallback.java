package com.ixsatix.painter.core.paint;

import androidx.annotation.Nullable;

/**
 * Told about an export: its start, then either the result with the file it was written to (null
 * when none) or the failure.
 */
public interface ExportCallback<T> {

    default void onStart() {
    }

    void onSuccess(@Nullable T result, @Nullable String filePath);

    void onFail(@Nullable Exception e);
}
