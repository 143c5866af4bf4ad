package com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.utils

/**
 * Canvas sizes given in "cm" or "mm" to pixels at a dpi; "px" (and any other unit) stays as it is.
 */
object UnitConverter {

    @JvmStatic
    fun convert(value: Float, unit: String?, dpi: Float): Float = when {
        "cm".equals(unit, true) -> value / 2.54f * dpi
        "mm".equals(unit, true) -> value / 25.4f * dpi
        else -> value
    }
}
