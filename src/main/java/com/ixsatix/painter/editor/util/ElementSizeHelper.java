package com.ixsatix.painter.editor.util;

import androidx.annotation.NonNull;

/**
 * Size rules for elements.
 */
public final class ElementSizeHelper {

    /**
     * The least size of an element side on screen, in pixels.
     */
    private static final float MIN_DISPLAY_SIZE = 1f;

    private ElementSizeHelper() {
    }

    /**
     * The size kept at least MIN_DISPLAY_SIZE pixels a side on screen (the element's units times
     * the global scale), the ratio not kept.
     */
    @NonNull
    public static float[] fixSize(float width, float height, float globalScale) {
        float min = globalScale > 0 ? MIN_DISPLAY_SIZE / globalScale : MIN_DISPLAY_SIZE;
        return new float[]{Math.max(width, min), Math.max(height, min)};
    }
}
