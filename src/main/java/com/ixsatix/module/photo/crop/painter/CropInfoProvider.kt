package com.ixsatix.module.photo.crop.painter

import android.graphics.Matrix
import android.graphics.RectF

/**
 * A crop kept from an earlier PainterCropView session, which the view lays out again at its own
 * size: the image's transform then (only its rotation is read back), the crop frame as fractions
 * of the upright image, and the mirror state.
 */
interface CropInfoProvider {

    val cropTransformMatrix: Matrix

    /** The crop frame in fractions (0..1) of the upright image's width and height. */
    fun getCropRect(unclamped: Boolean): RectF

    /** -1 when the image is mirrored, else 1. */
    val decomposeScaleX: Float
}
