package com.ixsatix.permission

/**
 * One shared store: every clear and sync call in the manager acts on this same instance.
 */
private val gDPermissionStorage: GDPermissionStorage by lazy {
    GDPermissionStorage()
}

fun gDPermissionStorage(): GDPermissionStorage {
    return gDPermissionStorage
}
