package com.ixsatix.permission.shadow

import android.text.TextUtils
import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import com.ixsatix.foundations.shadow.annotations.ShadowImplementation
import com.ixsatix.permission.model.TouchPoint
import com.ixsatix.rustaccount.shadow.GDLoginCallback
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.permission.gDPermissionStorage
import com.ixsatix.permission.gdPermissionManager

/**
 * @PackageName: com.ixsatix.permission.shadow
 */
@Keep
@ShadowImplementation("GDPermission")
class GDPermissionImpl:GDPermission{
    override fun getOrgPermission(
        network: Boolean,
        code: String,
        callback: GDPermission.Callback<Int>
    ) {
        // Non-org users are never restricted and never touch the cache or the network.
        if (!ShadowManager.getUserBridge().isOrg) {
            callback.onCall(GDPermission.PermissionCode.PERMISSION_ALLOW_SHOW)
            return
        }
        // The cache is used only if either list is non-empty. Two empty lists count as not loaded
        // and fall through to a fetch.
        if (!network) {
            //从缓存中读取
            val permissions: List<String?> = gDPermissionStorage().getPermissions()
            val touchPoints: List<TouchPoint> = gDPermissionStorage().getTouchPoints()
            if (permissions.isNotEmpty() || touchPoints.isNotEmpty()) {
                callback.onCall(handlePermission(code, permissions, touchPoints))
                return
            }
        }
        gdPermissionManager().loadPermissions(object :GDLoginCallback<Boolean>{
            override fun onLoginFailure(code: Int, msg: String?) {
                // A null message becomes an empty string, since Callback.onFail takes a non-null
                // String.
                callback.onFail(code,msg ?: "")
            }

            // The result is read back from the cache after a successful fetch, and info is
            // ignored.
            override fun onLoginSuccess(info: Boolean?) {
                val permissions: List<String?> = gDPermissionStorage().getPermissions()
                val touchPoints: List<TouchPoint> = gDPermissionStorage().getTouchPoints()
                callback.onCall(handlePermission(code, permissions, touchPoints));
            }
        })
    }

    /**
     * Holding the code decides allowed versus denied. The first touch point with the same code and
     * type 1 or 2 then picks the flow, and other types are skipped. For example, a held code with
     * type 2 gives 2, an unheld code with type 1 gives 4, and no match gives 0 or 3.
     */
    fun handlePermission(code: String, permissions: List<String?>, touchPoints: List<TouchPoint>): Int {
        if (permissions.contains(code)) {
            for (touchPoint in touchPoints) {
                if (TextUtils.equals(touchPoint.code, code)) {
                    if (touchPoint.type == 1) {
                        //允许操作, 配置了触点, 但不需要走管理员流程
                        return GDPermission.PermissionCode.PERMISSION_ALLOW_SHOW
                    }
                    if (touchPoint.type == 2) {
                        //允许操作, 配置了触点, 走管理员流程
                        return GDPermission.PermissionCode.PERMISSION_ALLOW_HOW_ADMIN
                    }
                }
            }
            return GDPermission.PermissionCode.PERMISSION_ALLOW_NOT_TOUCH_POINT
        } else {
            for (touchPoint in touchPoints) {
                if (TextUtils.equals(touchPoint.code, code)) {
                    if (touchPoint.type == 1) {
                        //无权限, 配置了触点, 走升级套餐流程
                        return GDPermission.PermissionCode.PERMISSION_DISALLOW_SHOW
                    }
                    if (touchPoint.type == 2) {
                        //无权限,, 配置了触点(管理员可以开通权限), 走联系管理员流程
                        return GDPermission.PermissionCode.PERMISSION_DISALLOW_SHOW_ADMIN
                    }
                }
            }
            //无权限, 未配置对应触点
            return GDPermission.PermissionCode.PERMISSION_DISALLOW
        }
    }

    override fun addPermissionChangeListener(listener: GDPermission.OnPermissionChangeListener) {
        gdPermissionManager().addPermissionChangeListener(listener)
    }

    override fun removePermissionChangeListener(
        listener: GDPermission.OnPermissionChangeListener
    ) {
        gdPermissionManager().removePermissionChangeListener(listener)
    }

    override fun getOrgPermissionFromCache(code: String): Int {
        if (!ShadowManager.getUserBridge().isOrg) {
            return GDPermission.PermissionCode.PERMISSION_ALLOW_SHOW
        }
        // There is no network fallback here. With an empty cache an org user gets
        // PERMISSION_DISALLOW.
        return handlePermission(code, gDPermissionStorage().getPermissions(), gDPermissionStorage().getTouchPoints())
    }

    override fun hasEditorPermissionFromCache(): Boolean {
        return hasOrgPermissionFromCache("editor");
    }

    override fun hasOrgPermissionFromCache(code: String): Boolean {
        return getOrgPermissionFromCache(code) <= GDPermission.PermissionCode.PERMISSION_ALLOW_HOW_ADMIN;
    }

    override fun refreshPermission() {
        // Only org users refresh. The callback overload fetches for everyone.
        if (!ShadowManager.getUserBridge().isOrg) {
            return;
        }
        gdPermissionManager().refreshPermissions();
    }

    override fun refreshPermission(callback: GDLoginCallback<Boolean>?) {
        gdPermissionManager().loadPermissions(callback)
    }
}
