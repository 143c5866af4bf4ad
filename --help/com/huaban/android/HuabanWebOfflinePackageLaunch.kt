package com.huaban.android

import android.app.Application
import androidx.annotation.Keep
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.config.EnvironmentManager
import com.ixsatix.foundations.sdk.json.JsonHelper as JsonUtils
import com.ixsatix.gdstorage.RemoteFileCache
import com.ixsatix.init.annotation.InitComponent
import com.ixsatix.init.engine.IComponentInit
import com.ixsatix.rustlib.RustLibManager
import com.ixsatix.rustlib.platform.GdWindRequestModel
import com.ixsatix.weboffline.GDWebOfflinePackageEvent
import com.ixsatix.weboffline.GDWebOfflinePackageManager
import com.ixsatix.weboffline.GDWebOfflinePackageConfig
import com.ixsatix.weboffline.GDWebOfflinePackageRustFfi
import app.common.coroutine.launchGlobalDefault
import storage.PathProvider
import java.util.Locale

/**
 * Runs at the onAgreeProtocolState timing.
 */
@Keep
@InitComponent(initTiming = "onAgreeProtocolState")
class HuabanWebOfflinePackageLaunch : IComponentInit {

    override fun init(application: Application) {
        // The running mode enum name ("debug" or "release") is lowercased with the default locale.
        val runningMode = EnvironmentManager.getInstance().getRunningMode().name.lowercase(Locale.getDefault())
        val context = IxsatixApplication.getContext()
        GDWebOfflinePackageManager.init(
            GDWebOfflinePackageConfig(
                context = context,
                businessId = AppInfo.INSTANCE.businessId,
                appVersion = PathProvider.getInstance().appVersion ?: "",
                runningMode = runningMode,
                businessResources = emptyList(),
                appName = AppInfo.INSTANCE.appId,
                rootDir = AppInfo.INSTANCE.offlinePackageDir,
                rustOfflineFfi = GDWebOfflinePackageRustFfi(
                    start = { "" },
                    getLatestVersionPath = { "" },
                    getLatestVersion = { "" },
                ),
                isSignatureCheckEnabled = true,
                remoteAssetLocalPathResolver = { remoteUrl ->
                    RemoteFileCache.getCachedFile(remoteUrl)
                },
                eventReporter = ::reportOfflinePackageEvent,
            )
        )
        // Preparing the default package runs in a coroutine, so init returns before the package is
        // ready.
        launchGlobalDefault {
            GDWebOfflinePackageManager.prepareDefaultPackage()
        }
    }

    /**
     * Null stage, businessKey and url become empty strings, so every key is always present.
     * linkedMapOf keeps the keys in this order in the JSON. event.attributes is nested as a JSON
     * string.
     */
    private fun reportOfflinePackageEvent(event: GDWebOfflinePackageEvent) {
        val attributes = linkedMapOf<String, Any?>(
            "name" to event.name,
            "stage" to (event.stage ?: ""),
            "businessKey" to (event.businessKey ?: ""),
            "url" to (event.url ?: ""),
            "message" to event.message,
            "attributes" to JsonUtils.getInstance().toJsonString(event.attributes),
        )
        // Any failure from getWind or commit is caught and dropped, so a reporting error never
        // reaches the caller.
        runCatching {
            RustLibManager.wind.commit(
                GdWindRequestModel(
                    eventName = "web_offline_package_event",
                    eventId = 0,
                    pageName = "resource_artifact",
                    pageTime = System.currentTimeMillis(),
                    params = JsonUtils.getInstance().toJsonString(attributes),
                ),
            )
        }
    }
}
