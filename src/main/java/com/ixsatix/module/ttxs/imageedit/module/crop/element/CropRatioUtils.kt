package com.ixsatix.module.ttxs.imageedit.module.crop.element

import com.ixsatix.module.photo.crop.common.bean.CropRatio
import kotlin.math.abs

/**
 * The crop ratio code (CropRatio) whose width/height an element already has; FREE when none fits.
 */
object CropRatioUtils {

    private val ratios = mapOf(
        CropRatio.RATIO_1_1 to 1f,
        CropRatio.RATIO_4_3 to 4f / 3f,
        CropRatio.RATIO_3_4 to 3f / 4f,
        CropRatio.RATIO_16_9 to 16f / 9f,
        CropRatio.RATIO_9_16 to 9f / 16f
    )

    @JvmStatic
    fun getCropRatio(width: Float, height: Float): Int {
        if (width <= 0f || height <= 0f) return CropRatio.FREE
        val ratio = width / height
        return ratios.entries.firstOrNull { abs(it.value - ratio) < 0.01f }?.key ?: CropRatio.FREE
    }
}
