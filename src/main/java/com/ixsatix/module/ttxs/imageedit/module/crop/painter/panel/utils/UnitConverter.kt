package com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.utils

/**
 * Canvas sizes given in "cm" or "mm" to pixels at a dpi (the page's 72 when none is set, as the editor's
 * content model keeps it); "px" (and any other unit) stays as it is.
 */
object UnitConverter {

    private const val DEFAULT_DPI = 72f

    @JvmStatic
    fun convert(value: Float, unit: String?, dpi: Float): Float {
        val pixelsPerInch = if (dpi > 0f) dpi else DEFAULT_DPI
        return when {
            "cm".equals(unit, true) -> value / 2.54f * pixelsPerInch
            "mm".equals(unit, true) -> value / 25.4f * pixelsPerInch
            else -> value
        }
    }
}
