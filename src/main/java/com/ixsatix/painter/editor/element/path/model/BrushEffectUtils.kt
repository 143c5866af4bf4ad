/*
 * Builds a one-line text form of a list of brush effects, with one brace group per effect listing
 * its color, fill color, cap, join, dash array, stroke and shadow.
 */
package com.ixsatix.painter.editor.element.path.model

import com.ixsatix.foundations.sdk.core.ObjectUtils
import com.ixsatix.gdcanvasview.effects.model.BrushEffect
import java.util.Arrays

object BrushEffectUtils {
    @JvmStatic
    fun effectToString(pathEffects: List<BrushEffect>): String {
        // When ObjectUtils.isEmpty reports the list empty, the result is the literal word null
        // rather than empty brackets.
        if (ObjectUtils.isEmpty(pathEffects)) {
            return "null"
        }
        val temp = StringBuilder()
        temp.append("[")
        pathEffects.forEach {
            temp.append("{")
            temp.append(" color ").append(it.color)
            temp.append(" fillColor ").append(it.fillColor)
            temp.append(" cap ").append(it.cap)
            temp.append(" join ").append(it.join)
            // An empty dash array, stroke or shadow prints as nothing after its label, so every
            // label still appears for every effect.
            temp.append(" dashArray ").append(if (ObjectUtils.isEmpty(it.dashArray)) "" else Arrays.toString(it.dashArray.toTypedArray()))
            temp.append(" stroke ").append(if (it.stroke == null) "" else it.stroke.toString())
            temp.append(" shadow ").append(if (it.shadow == null) "" else it.shadow.toString())
            temp.append("}")
        }
        temp.append("]")
        return temp.toString()
    }
}
