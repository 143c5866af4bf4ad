package com.ixsatix.video.clip.base

import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.DensityUtil

/**
 * Sizes of the editor's views in density-independent pixels.
 */
object DensityUtils {
    /** dp in whole pixels on this screen. */
    @JvmStatic
    fun dp(value: Int): Int = DensityUtil.dp2px(IxsatixApplication.getContext(), value)

    /** dp (fractions allowed) in whole pixels on this screen. */
    @JvmStatic
    fun dp(value: Float): Int = DensityUtil.dp2px(IxsatixApplication.getContext(), value)

    /** The same as dp, under the name the views call. */
    @JvmStatic
    fun dp2px(value: Int): Int = dp(value)
}

/** dp in whole pixels on this screen, as `32.dp`. */
val Int.dp: Int get() = DensityUtils.dp(this)
