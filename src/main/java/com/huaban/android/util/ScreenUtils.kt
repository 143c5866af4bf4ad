package com.huaban.android.util

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

/**
 * The screen's size, for the ad places.
 */
object ScreenUtils {
    fun getScreenWidthDip(context: Context): Int {
        val metrics = context.resources.displayMetrics
        return (metrics.widthPixels / metrics.density).toInt()
    }

    /** The whole display's height (with the bars), in dp. */
    fun getRealScreenHeight(context: Context): Int {
        val metrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(metrics)
        return (metrics.heightPixels / metrics.density).toInt()
    }
}
