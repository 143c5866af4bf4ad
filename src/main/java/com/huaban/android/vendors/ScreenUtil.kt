package com.huaban.android.vendors

import android.content.Context

/**
 * Sizes on the screen.
 */
object ScreenUtil {
    /** dp in pixels of this screen, rounded. */
    @JvmStatic
    fun dip2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
