package com.ixsatix.rustlib

import com.ixsatix.rustlib.platform.GdPermissionCode

import kotlin.jvm.JvmStatic

/**
 * RustPermissionManager 提供权限相关的能力。
 */
object RustPermissionManager {

    /**
     * Accessing the permission handle creates it even if permission.init never ran.
     */
    @JvmStatic
    fun permissionTypeWithCode(code: String): GdPermissionCode =
        RustLibManager.permission.permissionTypeWithCode(code)

    @JvmStatic
    fun refresh() {
        RustLibManager.permission.refreshPermission()
    }
}
