package com.ixsatix.module.photo.crop.painter;

import android.graphics.Matrix;

import androidx.annotation.NonNull;

import com.ixsatix.painter.core.utils.MatrixUtil;

/**
 * Matrix helpers of PainterCropView: the rotation of a possibly mirrored transform, and the
 * transform turned upright about the crop's centre, in which the crop frame is read against the
 * image.
 */
public final class ImageTransformHelper {

    private ImageTransformHelper() {
    }

    /**
     * The rotation in degrees of a transform that is mirrored when decomposeScaleX is negative.
     */
    public static float getRotation(@NonNull Matrix matrix, float decomposeScaleX) {
        float[] values = new float[9];
        matrix.getValues(values);
        if (decomposeScaleX < 0) {
            values[Matrix.MSCALE_X] = -values[Matrix.MSCALE_X];
            values[Matrix.MSKEW_Y] = -values[Matrix.MSKEW_Y];
        }
        Matrix unFlipped = new Matrix();
        unFlipped.setValues(values);
        return MatrixUtil.getRotation(unFlipped);
    }

    /**
     * A copy of the transform with its rotation undone about (pivotX, pivotY), the crop's centre,
     * so the crop frame keeps its place against the image; with ignoreFlipX a mirrored image is
     * also mirrored back there. The image centre (imageCenterX, imageCenterY) is where the
     * transform puts it now.
     */
    @NonNull
    static Matrix getNormalizedMatrix(@NonNull Matrix matrix, float imageCenterX, float imageCenterY,
                                      float pivotX, float pivotY, float decomposeScaleX, boolean ignoreFlipX) {
        Matrix normalized = new Matrix(matrix);
        normalized.postRotate(-getRotation(matrix, decomposeScaleX), pivotX, pivotY);
        if (ignoreFlipX && decomposeScaleX < 0) {
            normalized.postScale(-1f, 1f, pivotX, pivotY);
        }
        return normalized;
    }
}
