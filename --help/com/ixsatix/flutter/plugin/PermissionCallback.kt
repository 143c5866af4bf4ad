package com.ixsatix.flutter.plugin

import com.ixsatix.permission.shadow.GDPermission
import io.flutter.plugin.common.MethodChannel

class PermissionCallback(private val result: MethodChannel.Result) : GDPermission.Callback<Int> {
    override fun onCall(type: Int) {
        result.success(type)
    }

    /**
     * Failures are answered as success with type 3, so code and msg never reach Flutter.
     */
    override fun onFail(code: Int, msg: String) {
        result.success(3)
    }
}
