package com.ixsatix.weboffline

import r9.a_2

/**
 * Only getLatestVersion may be null; the other two are required.
 */
data class GDWebOfflinePackageRustFfi(
    private val start: a_2,
    val getLatestVersionPath: a_2,
    private val getLatestVersion: a_2?,
)
