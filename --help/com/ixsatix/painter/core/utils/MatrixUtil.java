package com.ixsatix.painter.core.utils;

import android.graphics.Matrix;

import androidx.annotation.NonNull;

/**
 * Reads rotation, scale and translation out of an affine Matrix.
 */
public final class MatrixUtil {

    private MatrixUtil() {
    }

    private static float[] values(@NonNull Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    /**
     * Rotation in degrees, from the x axis image: a 90 degree turn gives 90.
     */
    public static float getRotation(@NonNull Matrix matrix) {
        float[] v = values(matrix);
        return (float) Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X]));
    }

    /**
     * The uniform scale: the length of the x axis image.
     */
    public static float getScale(@NonNull Matrix matrix) {
        float[] v = values(matrix);
        return (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
    }

    public static float getTranslateX(@NonNull Matrix matrix) {
        return values(matrix)[Matrix.MTRANS_X];
    }

    public static float getTranslateY(@NonNull Matrix matrix) {
        return values(matrix)[Matrix.MTRANS_Y];
    }

    public static float rotation(@NonNull Matrix matrix) {
        return getRotation(matrix);
    }

    public static float scale(@NonNull Matrix matrix) {
        return getScale(matrix);
    }
}
