package com.ixsatix.module.ttxs.imageedit.common.function

import android.content.Context
import com.brucetoo.activityanimation.widget.MaterialProgressBar
import com.ixsatix.foundations.sdk.core.ColorParser
import com.ixsatix.foundations.sdk.core.DensityUtil

/** The look of a material list's loading spinner: a 3dp dark arc over a light rim. */
object LoadingProgressHelper {

    @JvmStatic
    fun setup(context: Context, progressBar: MaterialProgressBar?) {
        progressBar ?: return
        val width = DensityUtil.dp2px(context, 3f)
        progressBar.setBarWidth(width)
        progressBar.setRimWidth(width)
        progressBar.setBarColor(ColorParser.parseColor("#33383E"))
        progressBar.setRimColor(ColorParser.parseColor("#E2E4E6"))
    }
}
