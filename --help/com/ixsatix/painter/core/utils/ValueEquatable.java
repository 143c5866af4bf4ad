package com.ixsatix.painter.core.utils;

import androidx.annotation.NonNull;

/**
 * A value that can be compared by content with another of its kind.
 */
public interface ValueEquatable<T> {
    boolean valueEquals(@NonNull T other);
}
