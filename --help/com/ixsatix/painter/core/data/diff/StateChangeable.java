package com.ixsatix.painter.core.data.diff;

import androidx.annotation.Nullable;

import com.ixsatix.painter.core.model.BaseElement;

/**
 * Compares content with another instance and checks an element's draw status.
 */
public interface StateChangeable {
    boolean areContentDifferent(StateChangeable other);

    boolean areElementDrawStatusChange(@Nullable BaseElement element);
}
