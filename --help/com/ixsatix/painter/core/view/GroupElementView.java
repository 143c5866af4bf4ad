package com.ixsatix.painter.core.view;

import androidx.annotation.Nullable;

import com.ixsatix.painter.core.model.BaseElement;

/**
 * An element view that holds the views of a group's children.
 */
public interface GroupElementView {

    @Nullable
    ElementView findElementView(@Nullable BaseElement element);

    void relayout();
}
