package com.ixsatix.mosaic

import android.graphics.RectF

/**
 * A detected area in pixels.
 */
data class Box(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float
) {
    val rect: RectF
        get() = RectF(left, top, right, bottom)
}
