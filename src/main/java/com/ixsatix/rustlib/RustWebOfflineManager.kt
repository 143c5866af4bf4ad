package com.ixsatix.rustlib

import path.PathProvider
import com.ixsatix.app.platform.shadow.GDConfig
import com.ixsatix.foundations.framework.config.EnvironmentManager
import com.ixsatix.gdstorage.RemoteFileCache
import com.ixsatix.rustlib.platform.GdWebOfflineConfig
import java.util.Locale

object RustWebOfflineManager {
    //#region Web 离线
    fun webOfflineConfig(
        config: GDConfig,
        defaultPackageVersion: String,
        defaultPackagePath: String,
    ): GdWebOfflineConfig {
        // A missing business id or base path becomes "" rather than null. env is the environment
        // name lowercased with the default locale.
        return GdWebOfflineConfig(
            offlinePathRoot = RemoteFileCache.getStorageRoot(true, true),
            xBusinessId = config.orgCoordinateConfig?.xBusinessId ?: "",
            windProject = config.windProject,
            rustCachePath = PathProvider.getInstance().basePath ?: "",
            env = EnvironmentManager.getInstance().getEnvironment().name.lowercase(Locale.getDefault()),
            initialPlatformPackageVersion = defaultPackageVersion,
            initialPlatformPackagePath =  defaultPackagePath
        )
    }
    //#endregion
}
