package com.ixsatix.webeditor

import com.ixsatix.foundations.framework.config.EnvironmentManager
import com.ixsatix.gui.flutter.gui.GUILoading
import coroutine.ContinuationResumer
import devtools.PainterInfoExportListener
import kotlinx.coroutines.delay
import storage.PathProvider as AppConfig
import app.activity.TopActivityManager as ActivityTracker
import java.io.File

class OfflinePackageCommon {
    companion object {
        /**
         * Runs only in the debug environment. The toast is shown from its own launched coroutine
         * after a 100 ms delay.
         */
        suspend fun debugToastVersion(version: String?) {
            ContinuationResumer.withScope {
                if (EnvironmentManager.getInstance().isDebugEnvironment()) {
                    ContinuationResumer.launch {
                        delay(100)
                        // Without a current activity, no toast is shown.
                        val activity = ActivityTracker.getTopActivity() ?: return@launch
                        var msg: String
                        if (isUsingDebugPackage()) {
                            msg = "正在使用：本地调试包"
                        } else {
                            // A null version leaves the second line empty.
                            msg = "正在使用：热更新包\n${version.orEmpty()}"
                        }
                        GUILoading(activity).apply {
                            setText(msg)
                            setShowCancel(false)
                            setCancelDelay(5000)
                            show()
                            // Closed after 1500 ms, sooner than the 5000 ms cancel delay.
                            dismissDelayed(1500)
                        }
                    }
                }
            }
        }

        fun toFileUrl(path: String): String {
            return "file://$path"
        }

        fun getDebugEntryPath(): String {
            // With basePath "/sdcard/app" and "/" as separator, this gives
            // "/sdcard/app/debug/GDWebEditor/index.html".
            return "${AppConfig.getInstance().basePath}${File.separator}debug${File.separator}GDWebEditor${File.separator}index.html"
        }

        // 是否使用本地测试包
        fun isUsingDebugPackage(): Boolean {
            // Both the debug environment and the debug-package switch must be on.
            return EnvironmentManager.getInstance().isDebugEnvironment() && PainterInfoExportListener.getInstance().isDebugPackageEnabled()
        }
    }

}
