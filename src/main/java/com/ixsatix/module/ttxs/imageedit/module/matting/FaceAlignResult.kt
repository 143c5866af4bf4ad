package com.ixsatix.module.ttxs.imageedit.module.matting

import com.ixsatix.facealign.FaceAlignDetectInfo

/**
 * How a new picture is laid into an image box so its face sits where the old face was: the new
 * face, the picture's scale and offset, and whether the box is a mask (the picture scaled about the
 * box's centre).
 */
data class FaceAlignResult(
    val faceInfo: FaceAlignDetectInfo,
    val scale: Float,
    val transX: Float,
    val transY: Float,
    val isMaskType: Boolean
)
