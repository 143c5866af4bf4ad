/*
 * Converts dp to pixels and finds the status bar height. The height lookups are tried in order:
 * the activity's visible window frame, a reflective read of the internal dimen, then a public
 * resource lookup. getSafeStatusBarHeight wraps these and never returns 0.
 */
package app.display

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Rect

/**
 * Adding 0.5 before truncation rounds to the nearest pixel. For example, 10dp at density 2.75
 * gives 27.5 + 0.5 = 28.
 */
fun Context.dpToPx(dpValue: Float) =
    (dpValue * resources.displayMetrics.density + 0.5f).toInt()

/**
 * 通过反射读取系统内部 dimen 资源的像素值，失败时返回 0
 */
private fun getInternalDimenPixelSize(resources: Resources, key: String): Int {
    var result = 0
    run {
        try {
            val clazz = Class.forName("com.android.internal.R\$dimen")
            val `object` = clazz.newInstance()
            // A missing class or field, or a value that won't parse, lands in the catch, leaving
            // the result at 0.
            val resId = Integer.parseInt(clazz.getField(key).get(`object`).toString())
            if (resId > 0) {
                result = resources.getDimensionPixelSize(resId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    return result
}

private fun getStatusBarHeight(context: Context): Int {
    var statusBarHeight = 0
    if (context is Activity) {
        val window = context.window
        val frame = Rect()
        window.decorView.getWindowVisibleDisplayFrame(frame)
        // frame.top is 0 when nothing sits above the visible area, and that value triggers the
        // fallbacks below.
        statusBarHeight = frame.top
    }

    if (statusBarHeight == 0) {
        statusBarHeight = getInternalDimenPixelSize(context.resources, "status_bar_height")
    }
    if (statusBarHeight == 0) {
        val resourceId =
            context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            statusBarHeight = context.resources.getDimensionPixelSize(resourceId)
        }
    }
    return statusBarHeight
}

fun Context.getSafeStatusBarHeight(): Int {
    val barHeight = getStatusBarHeight(this)
    if (barHeight == 0)
        // Returns 1 when every lookup gave 0, so callers never receive 0.
        return 1
    else
        return barHeight
}
