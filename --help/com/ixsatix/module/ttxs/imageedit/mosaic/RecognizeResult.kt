package com.ixsatix.module.ttxs.imageedit.mosaic

import android.graphics.RectF

/**
 * What the AI recognizer found on one image: the regions to cover, whether the whole-image
 * detection succeeded, and the position of the image in a batch.
 */
class RecognizeResult(
    private val success: Boolean,
    val rects: List<RectF>,
    private val index: Int = 0
) {
    /** A result with regions can be turned into mosaic paths. */
    val canMosaic: Boolean
        get() = rects.isNotEmpty()

    fun isSuccess(): Boolean = success

    /** How many images of the batch have been recognized once this one is. */
    fun recognizedCount(): Int = index + 1
}
