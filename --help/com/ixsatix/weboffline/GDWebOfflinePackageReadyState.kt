package com.ixsatix.weboffline

/**
 * Every field except ready defaults to null.
 */
data class GDWebOfflinePackageReadyState(
    val ready: Boolean,
    val localPath: String? = null,
    val version: String? = null,
    val businessKey: String? = null,
    val source: String? = null
)
