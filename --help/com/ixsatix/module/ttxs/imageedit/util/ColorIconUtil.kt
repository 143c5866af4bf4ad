package com.ixsatix.module.ttxs.imageedit.util

import android.graphics.Bitmap

/**
 * Icons of colours taken with the pipette, by colour: a colour item shows its icon instead of the
 * "take colour" label once one is cached for its colour.
 */
object ColorIconUtil {
    private val icons = HashMap<Int, Bitmap>()

    @JvmStatic
    fun putIcon(color: Int, icon: Bitmap) {
        icons[color] = icon
    }

    @JvmStatic
    fun getCachedIcon(color: Int): Bitmap? = icons[color]
}
