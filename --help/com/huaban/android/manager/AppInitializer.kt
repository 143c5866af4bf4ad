package com.huaban.android.manager

import android.app.Application
import startup.StartupInitializer

/**
 * 同意隐私政策后初始化 SDK
 * Runs the launch classes of the onAgreeProtocolState timing; StartupInitializer lets only the
 * first call through, so the splash and the main screen may both call this.
 */
object AppInitializer {

    @JvmStatic
    fun initSdks(application: Application) {
        StartupInitializer.initComponents(application)
    }
}
