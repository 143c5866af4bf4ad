package com.ixsatix.mosaic

/**
 * Fractional box: detect scales x and w by width, y and h by height.
 */
data class DetectBox(
    val x: Float,
    val y: Float,
    val w: Float,
    val h: Float,
    val label: String
)
