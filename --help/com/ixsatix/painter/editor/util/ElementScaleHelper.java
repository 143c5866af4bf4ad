package com.ixsatix.painter.editor.util;

import androidx.annotation.NonNull;

import com.ixsatix.painter.core.model.BaseElement;

/**
 * The extra factor a text element is rendered at beyond the display scale: a text shown smaller
 * than its own units (global scale below 1) is still rendered at its own size, so that it stays
 * sharp when the page is zoomed or exported.
 */
public final class ElementScaleHelper {

    private ElementScaleHelper() {
    }

    public static float getScale(@NonNull BaseElement element, float globalScale) {
        return globalScale > 0 && globalScale < 1 ? 1f / globalScale : 1f;
    }

    public static float getAdjustScale(@NonNull BaseElement element, float globalScale) {
        return getScale(element, globalScale);
    }

    public static float getElementScale(@NonNull BaseElement element, float globalScale) {
        return getScale(element, globalScale);
    }
}
