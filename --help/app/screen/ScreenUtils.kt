package app.screen

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import kotlin.math.sqrt

object ScreenUtils {
    /**
     * 判断当前设备是否为平板
     */
    fun isTabletByWidth(context: Context): Boolean {
        return context.resources.configuration.smallestScreenWidthDp >= 600
    }

    fun isTabletByDiagonal(context: Context): Boolean {
        // Physical size is pixels over dpi. For example, 1080x1920 at 440 dpi gives about 2.45 by
        // 4.36 inches, a 5.0-inch diagonal, so not a tablet.
        val widthInches = context.resources.displayMetrics.widthPixels / context.resources.displayMetrics.xdpi
        val heightInches = context.resources.displayMetrics.heightPixels / context.resources.displayMetrics.ydpi
        val diagonalSizeInches = sqrt((widthInches * widthInches + heightInches * heightInches).toDouble()).toFloat()
        return diagonalSizeInches >= 7f // 对角线 7 英寸及以上视为平板
    }

    // 组合判断逻辑：满足任一条件即可视为平板
    fun isTablet(context: Context): Boolean {
        return isTabletByDiagonal(context) || isTabletByWidth(context)
    }

    fun setAdaptiveOrientation(activity: Activity) {
        try {
            if (isTablet(activity)) {
                // Tablets follow user rotation; everything else is locked to portrait.
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_USER
                return
            }
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }
}
