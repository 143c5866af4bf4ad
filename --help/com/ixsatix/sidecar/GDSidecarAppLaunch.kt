package com.ixsatix.sidecar

import android.app.Application
import androidx.annotation.Keep
import com.ixsatix.foundations.framework.config.EnvironmentManager
import app.thread.TaskExecutor
import com.ixsatix.init.engine.IComponentInit as InitModule
import com.ixsatix.module.common.debug.DebugSharePreference
import com.ixsatix.sidecar.fix.SpAnrFixer
import com.liulishuo.filedownloader.util.FileDownloadLog
import com.ixsatix.init.annotation.InitComponent as AutoInit
import leakcanary.AppWatcher

/**
 * 应用 onAppCreate 时执行的初始化
 *
 */
@Keep
@AutoInit(initTiming = "onAppCreate", priority = 1)
class GDSidecarAppLaunch : InitModule {

    override fun init(app: Application) {

        // LeakCanary is installed manually and only for debug APKs with the debug switch on, so
        // other builds never watch for leaks.
        if (EnvironmentManager.getInstance().isApkDebug() && DebugSharePreference.getInstance().isLeakCanaryEnable(app)) {
            AppWatcher.manualInstall(app)
        }

        SpAnrFixer.fixSpAnr(app)

        FileDownloadLog.NEED_LOG = EnvironmentManager.getInstance().isApkDebug

        // Debug mode follows "not release", so it is also on for builds that are neither debug nor
        // release.
        TaskExecutor.getInstance().setDebugMode(!EnvironmentManager.getInstance().isApkRelease)

    }
}
