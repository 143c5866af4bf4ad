package com.ixsatix.permission

/**
 * Single shared instance created on first use. Listeners and event registration all live on it.
 */
private val gdPermissionManager: GDPermissionManager by lazy {
    GDPermissionManager()
}

fun gdPermissionManager(): GDPermissionManager {
    return gdPermissionManager
}
