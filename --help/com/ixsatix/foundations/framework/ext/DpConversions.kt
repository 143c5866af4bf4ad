package com.ixsatix.foundations.framework.ext

import android.content.res.Resources

/** dp to pixels with the screen density. */
fun Float.dp2px(): Float = this * Resources.getSystem().displayMetrics.density

fun Int.dp2pxInt(): Int = Math.round(this * Resources.getSystem().displayMetrics.density)

fun Float.dpToPx(): Float = dp2px()

fun Int.dpToPx(): Int = dp2pxInt()
