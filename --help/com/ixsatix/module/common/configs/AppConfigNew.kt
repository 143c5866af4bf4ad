package com.ixsatix.module.common.configs

import android.content.Context
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.DimensionUtil

object AppConfigNew {

    @JvmStatic
    val appContext: Context = IxsatixApplication.getAppContext()

    @JvmStatic
    val externalMediaSavePath: String
        get() = externalMediaSavePath_.value

    /**
     * Resolved on the first read of externalMediaSavePath, then reused on every later read.
     */
    private val externalMediaSavePath_: Lazy<String> = lazy {
        DimensionUtil.getMediaSavePath(appContext)
    }
}
