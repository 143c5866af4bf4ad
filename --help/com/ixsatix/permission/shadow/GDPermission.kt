package com.ixsatix.permission.shadow

import androidx.annotation.Keep
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.ixsatix.foundations.shadow.annotations.ShadowInterface
import com.ixsatix.rustaccount.shadow.GDLoginCallback

/**
 * @PackageName: com.ixsatix.permission.shadow
 */
@Keep
@ShadowInterface("GDPermission")
interface GDPermission {

    fun getOrgPermission(network:Boolean = false, code: String, callback: Callback<Int>)

    /**
     * The listener is removed automatically on ON_DESTROY, so callers need not remove it
     * themselves.
     */
    fun registerPermissionChangeListener(
        lifecycleOwner: LifecycleOwner,
        listener: OnPermissionChangeListener,
    ) {
        addPermissionChangeListener(listener)
        lifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event === Lifecycle.Event.ON_DESTROY) {
                    removePermissionChangeListener(listener)
                }
            }
        })
    }

    fun addPermissionChangeListener(listener: OnPermissionChangeListener)
    fun removePermissionChangeListener(listener: OnPermissionChangeListener)
    /**
     * The default implementations grant everything: the code check returns PERMISSION_ALLOW_SHOW
     * and the editor check returns true.
     */
    fun getOrgPermissionFromCache(code: String): Int{
        return GDPermission.PermissionCode.PERMISSION_ALLOW_SHOW
    }
    fun hasEditorPermissionFromCache(): Boolean{
        return true
    }
    fun hasOrgPermissionFromCache(code: String): Boolean{
        // Codes 0 to 2 are allowed and 3 to 5 are denied, so a single comparison with 2 separates
        // them.
        return getOrgPermissionFromCache(code) <= GDPermission.PermissionCode.PERMISSION_ALLOW_HOW_ADMIN
    }
    fun refreshPermission()
    fun refreshPermission(callback: GDLoginCallback<Boolean>?);

    interface OnPermissionChangeListener {
        fun onPermissionChange()
    }

    interface Callback<V> {
        fun onCall(value: V)
        fun onFail(code: Int, msg: String)
    }

    /**
     * The order matters: the allowed values must stay below the denied ones, because
     * hasOrgPermissionFromCache compares against PERMISSION_ALLOW_HOW_ADMIN.
     */
    object PermissionCode {
        const val PERMISSION_ALLOW_NOT_TOUCH_POINT = 0 //允许操作, 未配置对应触点
        const val PERMISSION_ALLOW_SHOW =
            1  //允许操作, 配置了触点, 可以直接操作且展示
        const val PERMISSION_ALLOW_HOW_ADMIN =
            2 //允许操作, 配置了触点, 走管理员流程
        const val PERMISSION_DISALLOW =
            3  //无权限, 未配置对应触点
        const val PERMISSION_DISALLOW_SHOW =
            4 //无权限, 配置了触点, 走升级流程
        const val PERMISSION_DISALLOW_SHOW_ADMIN =
            5 //无权限,, 配置了触点(管理员可以开通权限), 走联系管理员流程
    }
}
