package com.ixsatix.foundations.sdk.core;

import android.graphics.Matrix;

import androidx.annotation.NonNull;

/**
 * The translation part of a Matrix.
 */
public final class MatrixOffsetUtils {

    private MatrixOffsetUtils() {
    }

    public static float getOffsetX(@NonNull Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MTRANS_X];
    }

    public static float getOffsetY(@NonNull Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MTRANS_Y];
    }
}
