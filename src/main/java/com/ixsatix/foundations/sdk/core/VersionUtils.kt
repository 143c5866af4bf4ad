package com.ixsatix.foundations.sdk.core

import android.content.Context

/** Installing a downloaded app package. */
object VersionUtils {

    /** Whether [apkPath] is a package file the system can read. */
    @JvmStatic
    fun isInstallable(context: Context, apkPath: String): Boolean =
        context.packageManager.getPackageArchiveInfo(apkPath, 0) != null

    /** Opens the system installer for [apkPath]. */
    @JvmStatic
    fun install(context: Context, apkPath: String) {
        AppInfoUtils.installApk(context, apkPath)
    }
}
