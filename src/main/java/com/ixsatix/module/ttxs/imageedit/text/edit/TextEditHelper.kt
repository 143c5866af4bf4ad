package com.ixsatix.module.ttxs.imageedit.text.edit

import com.ixsatix.gdcanvasview.effects.model.GradientStop
import com.ixsatix.painter.core.model.BorderInfo
import com.ixsatix.painter.core.model.GradientInfo

/**
 * The text colour panel's colours onto a text's parts: a gradient colour item ("start,end[,angle]",
 * the form of the editor's gradient lists) as the text's background gradient, a colour onto its
 * border.
 */
object TextEditHelper {

    @JvmStatic
    fun buildGradient(color: String, angle: Float): GradientInfo? {
        val parts = color.split(",").map { it.trim() }
        if (parts.size < 2) return null
        return GradientInfo().apply {
            this.angle = parts.getOrNull(2)?.toFloatOrNull() ?: angle
            stops = mutableListOf(GradientStop(parts[0], 0f), GradientStop(parts[1], 1f))
        }
    }

    /** A copy of the border (a new one when there is none) drawn in the colour, no gradient. */
    @JvmStatic
    fun applyBorderColor(border: BorderInfo?, color: String): BorderInfo {
        val result = border?.clone() ?: BorderInfo()
        result.color = color
        result.gradient = null
        return result
    }
}
