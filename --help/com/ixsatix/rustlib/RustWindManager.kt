package com.ixsatix.rustlib

import android.app.Activity
import app.bootstrap.ActivityLifecycleTracker
import app.common.coroutine.launchGlobalDefault
import app.common.log.AppLogger
import com.ixsatix.app.platform.shadow.GDConfig
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.rustlib.platform.GdWindInitConfig

object RustWindManager {

    private const val TAG: String = "RustWindManager"

    //#region wind内核日志
    @Volatile
    private var flushWhenAppEnterBackgroundRegistered: Boolean = false

    /**
     * Events are kept in a database under filesDir/<windEnv>/wind and uploaded up to 50 at a time,
     * every 10 seconds.
     */
    fun windInitConfig(config: GDConfig): GdWindInitConfig {
        return GdWindInitConfig(
            dbDir = IxsatixApplication.getContext().filesDir.path + "/" + config.windEnv + "/wind",
            uploadLimit = 50,
            uploadIntervalSecs = 10)
    }

    fun onWindInitialized(windEnabled: Boolean) {
        // Registration happens only after wind is enabled, and after the first such call later
        // calls return here.
        if (!windEnabled || flushWhenAppEnterBackgroundRegistered) {
            return
        }
        flushWhenAppEnterBackgroundRegistered = true
        ActivityLifecycleTracker.register(object : ActivityLifecycleTracker.ForegroundListener {
            override fun appEnterForeground(activity: Activity?) {
                AppLogger.debug(TAG, "appEnterForeground")
            }

            override fun appEnterBackGround() {
                AppLogger.debug(TAG, "appEnterBackGround")
                // Flush runs on a global coroutine instead of the lifecycle callback thread. Its
                // exceptions are logged and not rethrown.
                launchGlobalDefault {
                    try {
                        RustLibManager.wind.flush()
                    } catch (e: Exception) {
                        AppLogger.error(TAG, "RustWindManager flush error: " + e.message)
                    }
                }
            }
        })
    }
    //#endregion
}
