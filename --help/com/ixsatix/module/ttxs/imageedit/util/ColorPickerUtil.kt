package com.ixsatix.module.ttxs.imageedit.util

import android.app.Activity
import android.content.res.Resources
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.module.ttxs.photoedit.R

object ColorPickerUtil {

    private val resources: Resources by lazy {
        IxsatixApplication.getApplication().resources
    }
    private val selectedStrokeWidth by lazy {
        resources.getDimensionPixelSize(R.dimen.image_mark_color_picker_selected_stroke_width)
    }

    @JvmStatic
    fun calculateItemWidth(activity: Activity?, width: Float): Float {
        val count = getColumnCount(activity)
        val spacing = getItemSpacing(activity)
        // Removes the selected stroke on both edges and the count-1 gaps, then divides. For
        // example, width 400, stroke 2, spacing 8 and 7 columns gives (400-4-48)/7 ≈ 49.7.
        return (width - selectedStrokeWidth * 2 - (count - 1) * spacing) / count
    }

    @JvmStatic
    fun getColumnCount(activity: Activity?): Int {
        val context = activity ?: IxsatixApplication.getContext()
        val width = DensityUtil.getScreenWidth(context)
        // Upper bounds are exclusive and compared in dp. A screen exactly 412dp wide gets 9
        // columns, and 992dp or wider gets 15.
        return when {
            width < DensityUtil.dp2px(context, 412F) -> {
                7
            }
            width < DensityUtil.dp2px(context, 575F) -> {
                9
            }
            width < DensityUtil.dp2px(context, 768F) -> {
                11
            }
            width < DensityUtil.dp2px(context, 992F) -> {
                13
            }
            else -> {
                15
            }
        }
    }



    @JvmStatic
    fun getDefaultTextSize(activity: Activity?): Float {
        val app = IxsatixApplication.getContext()
        return if ("[a-zA-Z]+".toRegex().matches(resources.getString(R.string.photo_edit_text_default_resource))) {
            DensityUtil.dp(app, 10f)
        } else {
            DensityUtil.dp(app, 10f)
        }
    }

    @JvmStatic
    fun getItemSpacing(activity: Activity?): Int {
        return resources.getDimensionPixelSize(R.dimen.image_mark_color_picker_item_horizontal_space)
    }
}
