package com.ixsatix.module.ttxs.imageedit.util

import com.ixsatix.painter.core.model.PainterInfo
import kotlin.math.roundToInt

/**
 * Sizes as the panels' sliders show them and as the elements keep them: an element keeps its line
 * and stroke widths unscaled (its global scale applies when drawn), a path's corner radius at the
 * painter's scale.
 */
object ScaleUtils {

    private fun valid(scale: Float): Float = if (scale > 0f) scale else 1f

    /** A path's corner radius as the scrawl menu shows it. */
    @JvmStatic
    fun toDisplayRadius(painterInfo: PainterInfo?, radius: Float): Int = (radius * valid(painterInfo?.scale ?: 1f)).roundToInt()

    /** A path's line width as the scrawl menu shows it. */
    @JvmStatic
    fun toDisplayLineWidth(lineWidth: Float, globalScale: Float): Int = (lineWidth * valid(globalScale)).roundToInt()

    /** A mosaic path's stroke width as the brush width slider shows it. */
    @JvmStatic
    fun toBrushWidth(strokeWidth: Float, globalScale: Float): Int = (strokeWidth * valid(globalScale)).roundToInt()

    /** The brush width slider's value as the mosaic path's stroke width. */
    @JvmStatic
    fun toStrokeWidth(brushWidth: Int, globalScale: Float): Float = brushWidth / valid(globalScale)
}
