package com.ixsatix.flutter.plugin

import androidx.annotation.Keep
import com.ixsatix.annotations.FlutterCall
import com.ixsatix.annotations.FlutterPlugin
import com.ixsatix.shadowinterface.manager.ShadowManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

@Keep
@FlutterPlugin("permission")
class GDPermissionPlugin {
    @FlutterCall("permissionTypeWithCode")
    fun permissionTypeWithCode(call: MethodCall, result: MethodChannel.Result) {
        val code = call.argument<String>("code")

        // An empty code is still passed to the bridge. Only a missing code skips the lookup.
        if (code != null) {
            ShadowManager.getGDPermissionBridge()
                    .getOrgPermission(false, code, PermissionCallback(result))
        } else {
            // 3 is also what PermissionCallback sends on failure, so a missing code reads the same
            // as a failed lookup.
            result.success(3)
        }
    }

    @FlutterCall("refreshPermission")
    fun refreshPermission(call: MethodCall, result: MethodChannel.Result) {
        ShadowManager.getGDPermissionBridge().refreshPermission(RefreshCallback(result))
    }
}
