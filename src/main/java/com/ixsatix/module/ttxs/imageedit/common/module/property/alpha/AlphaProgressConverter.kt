package com.ixsatix.module.ttxs.imageedit.common.module.property.alpha

import kotlin.math.roundToInt

/**
 * The opacity sliders' scale: a progress of 0..100 (the seek bar's range, shown as the percentage) against an element's alpha
 * of 0..255.
 */
object AlphaProgressConverter {

    private const val MAX_PROGRESS = 100f
    private const val MAX_ALPHA = 255f

    @JvmStatic
    fun progressToAlpha(progress: Int): Int = (progress * MAX_ALPHA / MAX_PROGRESS).roundToInt()

    @JvmStatic
    fun alphaToProgress(alpha: Int): Int = (alpha * MAX_PROGRESS / MAX_ALPHA).roundToInt()

    @JvmStatic
    fun progressToDisplayValue(progress: Int): Int = progress
}
