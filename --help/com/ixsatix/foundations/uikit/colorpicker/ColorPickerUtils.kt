package com.ixsatix.foundations.uikit.colorpicker

import android.content.Context
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.ixsatix.foundations.uikit.R

object ColorPickerUtils {

    /**
     * 比较两个argb格式颜色值的rgb是否相等
     */
    @JvmStatic
    fun isSameRgb(argbColor1: String, argbColor2: String): Boolean {
        // Needs at least "#" plus six hex digits. Only the last six characters are compared, so
        // alpha is ignored and case matters: "#80FF0000" and "#FF0000" match, "#ff0000" does not.
        if (TextUtils.isEmpty(argbColor1) || TextUtils.isEmpty(argbColor2)
            || argbColor1.length < 7 || argbColor2.length < 7
        ) {
            return false
        }
        val color1 = argbColor1.substring(argbColor1.length - 6)
        val color2 = argbColor2.substring(argbColor2.length - 6)
        return color1.equals(color2)
    }

    @JvmStatic
    fun getBorderColorHex(context: Context) = "#" + Integer.toHexString(
        ContextCompat.getColor(
            context,
            R.color.image_mark_color_picker_progressbar_border_color
        )
    )
}
