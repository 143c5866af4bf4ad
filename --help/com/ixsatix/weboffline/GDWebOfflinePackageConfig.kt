package com.ixsatix.weboffline

import android.content.Context
import java.util.Locale

data class GDWebOfflinePackageConfig(
    val context: Context,
    val businessId: String,
    val appVersion: String,
    val runningMode: String,
    val businessResources: List<OfflineResource>,
    val appName: String,
    val rootDir: String? = null,
    val rustOfflineFfi: GDWebOfflinePackageRustFfi? = null,
    /** Remote packages from the native core are taken only with a valid signature. */
    val isSignatureCheckEnabled: Boolean = true,
    val remoteUpdateEnabled: Boolean = false,
    val privacyAgreed: Boolean = false,
    val debugLogEnabled: Boolean =
        runningMode.lowercase(Locale.ROOT) != "release",
    val remoteAssetLocalPathResolver: ((String) -> String?)? = null,
    val eventReporter: ((GDWebOfflinePackageEvent) -> Unit)? = null
)
