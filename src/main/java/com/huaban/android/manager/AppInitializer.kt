package com.huaban.android.manager

import android.app.Application
import com.ixsatix.shadowinterface.manager.ShadowManager
import startup.StartupInitializer

/**
 * 同意隐私政策后初始化 SDK
 * Runs the launch classes of the onAgreeProtocolState timing; StartupInitializer lets only the
 * first call through, so the splash and the main screen may both call this. The crash reporter
 * (with the analytics SDK it starts) is set up here too, as nothing else starts it.
 */
object AppInitializer {

    @JvmStatic
    fun initSdks(application: Application) {
        if (StartupInitializer.initComponents(application)) {
            ShadowManager.getCrashReportBridge().init(application, null)
        }
    }
}
