package com.ixsatix.painter.editor.util;

import androidx.annotation.NonNull;

import com.ixsatix.painter.core.model.BaseElement;

/**
 * Scales an element with its layout, from the layout's old size to its new size.
 */
public final class ElementScaleUtils {

    private ElementScaleUtils() {
    }

    public static void scale(@NonNull BaseElement element, float width, float height, float layoutWidth,
                             float layoutHeight, float newLayoutWidth, float newLayoutHeight) {
        float scaleX = layoutWidth == 0 ? 1f : newLayoutWidth / layoutWidth;
        float scaleY = layoutHeight == 0 ? 1f : newLayoutHeight / layoutHeight;
        element.onParentScale(scaleX, scaleY);
        element.scaleRelativeProperties(scaleX, scaleY);
    }
}
