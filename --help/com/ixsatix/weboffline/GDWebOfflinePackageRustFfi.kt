package com.ixsatix.weboffline

/**
 * Only getLatestVersion may be null; the other two are required.
 */
data class GDWebOfflinePackageRustFfi(
    private val start: () -> String?,
    val getLatestVersionPath: () -> String?,
    private val getLatestVersion: (() -> String?)?,
)
