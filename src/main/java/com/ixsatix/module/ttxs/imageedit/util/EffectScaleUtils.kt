package com.ixsatix.module.ttxs.imageedit.util

/**
 * The text effect strength slider (0..100) <-> the text element's effect scale: the middle of the
 * slider is the effect as designed (scale 1), the ends halve it to nothing or double it.
 */
object EffectScaleUtils {

    private const val PROGRESS_PER_SCALE = 50f
    private const val MAX_PROGRESS = 100

    /** Never 0: the next change divides by the scale in effect. */
    @JvmStatic
    fun progressToScale(progress: Int): Float = progress.coerceIn(1, MAX_PROGRESS) / PROGRESS_PER_SCALE

    @JvmStatic
    fun scaleToProgress(scale: Float): Int = Math.round(scale * PROGRESS_PER_SCALE).coerceIn(0, MAX_PROGRESS)
}
