package com.ixsatix.painter.core.utils;

import androidx.annotation.NonNull;

import com.ixsatix.painter.core.model.BaseElement;

import java.util.List;

/**
 * The layer an element belongs to on a page, from bottom to top: the page background, the
 * background frame, ordinary elements, inner borders. An element that is not an ILayoutFeature is
 * an ordinary element.
 */
public final class LayoutType {

    public static final String LAYOUT_BACKGROUND_TYPE = "layout_background";
    public static final String LAYOUT = LAYOUT_BACKGROUND_TYPE;
    public static final String BACKGROUND = "background";
    public static final String ELEMENT_TYPE = "element";
    public static final String ELEMENT = ELEMENT_TYPE;
    public static final String INNER_BORDER = "inner_border";
    public static final String INNER = INNER_BORDER;

    private LayoutType() {
    }

    public static int rank(@NonNull BaseElement element) {
        String type = element.getLayoutType();
        if (LAYOUT_BACKGROUND_TYPE.equals(type)) {
            return 0;
        }
        if (BACKGROUND.equals(type)) {
            return 1;
        }
        if (INNER_BORDER.equals(type)) {
            return 3;
        }
        return 2;
    }

    /**
     * The index after the last element of the same or a lower layer, so a new element goes on top
     * of its layer and below the higher layers.
     */
    public static int getInsertIndex(@NonNull List<BaseElement> elements, @NonNull BaseElement element) {
        int rank = rank(element);
        int index = 0;
        for (int i = 0; i < elements.size(); i++) {
            if (rank(elements.get(i)) <= rank) {
                index = i + 1;
            }
        }
        return index;
    }
}
