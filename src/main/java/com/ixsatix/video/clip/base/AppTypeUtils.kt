package com.ixsatix.video.clip.base

/**
 * The app the video editor runs in: this build is the design app (the editors' NetworkUtils.getAppType
 * gives the same answer).
 */
object AppTypeUtils {

    @JvmStatic
    fun getAppType(): AppType = AppType.IxsatixDesign
}
