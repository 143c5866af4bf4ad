/*
 * Caches the screen width, height and half width from DensityUtil on first access. The lazy values
 * are never recomputed after that.
 */
package com.ixsatix.video.clip.base

import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.DensityUtil

object Screen {

    private val widthLazy by lazy { DensityUtil.getScreenWidth(IxsatixApplication.getContext()) }

    private val heightLazy by lazy { DensityUtil.getScreenHeight(IxsatixApplication.getContext()) }

    private val halfWidthLazy by lazy { width / 2 }

    val width get() = widthLazy

    val height get() = heightLazy

    val halfWidth get() = halfWidthLazy
}
