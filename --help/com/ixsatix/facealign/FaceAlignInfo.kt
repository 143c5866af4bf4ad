package com.ixsatix.facealign

/**
 * Passed to native faceComposition. boxW and boxH also centre the returned offsets.
 */
data class FaceAlignInfo(
    val tx: Int, val ty: Int, val boxW: Int, val boxH: Int,
    val srcCols: Int, val srcRows: Int, val dstCols: Int, val dstRows: Int,
)
