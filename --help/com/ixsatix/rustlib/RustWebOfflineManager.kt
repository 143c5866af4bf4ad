package com.ixsatix.rustlib

import com.ixsatix.app.platform.shadow.GDConfig
import com.ixsatix.foundations.framework.config.EnvironmentManager
import com.ixsatix.gdstorage.RemoteFileCache
import com.ixsatix.rustlib.platform.GdWebOfflineConfig
import java.util.Locale

object RustWebOfflineManager {
    //#region Web 离线
    fun webOfflineConfig(
        config: GDConfig,
        appVersion: String,
        defaultPackageDir: String,
    ): GdWebOfflineConfig {
        // A missing business id becomes "" rather than null. runningMode is the environment name
        // lowercased with the default locale. The default package is the one this app version ships.
        return GdWebOfflineConfig(
            webOfflinePackageRootPath = RemoteFileCache.getStorageRoot(true, true),
            businessId = config.orgCoordinateConfig?.xBusinessId ?: "",
            appName = config.windProject,
            appVersion = appVersion,
            runningMode = EnvironmentManager.getInstance().getEnvironment().name.lowercase(Locale.getDefault()),
            defaultPackageVersion = appVersion,
            defaultPackagePath = defaultPackageDir
        )
    }
    //#endregion
}
