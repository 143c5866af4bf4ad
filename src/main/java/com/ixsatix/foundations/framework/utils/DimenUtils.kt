package com.ixsatix.foundations.framework.utils

import android.content.res.Resources

/**
 * Sizes in dp as pixels of the screen's density.
 */
object DimenUtils {
    @JvmStatic
    fun getDp(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
