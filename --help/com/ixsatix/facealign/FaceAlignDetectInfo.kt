package com.ixsatix.facealign

/**
 * Built by native detect. width divides out[0] in faceComposition, so zero width gives infinity.
 */
data class FaceAlignDetectInfo(
    var width: Float, var height: Float, val x1: Float,
    val y1: Float, val x2: Float, val y2: Float
)
