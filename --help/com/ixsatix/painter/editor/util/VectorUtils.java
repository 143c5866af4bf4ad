package com.ixsatix.painter.editor.util;

import androidx.annotation.NonNull;

/**
 * Plane vector helpers.
 */
public final class VectorUtils {

    private VectorUtils() {
    }

    /**
     * The vector (x, y) turned by degrees (clockwise on screen, as Matrix.postRotate).
     */
    @NonNull
    public static float[] rotate(float x, float y, float degrees) {
        double radians = Math.toRadians(degrees);
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        return new float[]{x * cos - y * sin, x * sin + y * cos};
    }
}
