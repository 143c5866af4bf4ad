package com.ixsatix.permission

import com.ixsatix.permission.api.GDPermissionApiManager
import com.ixsatix.permission.model.OrgUserPermissions
import com.ixsatix.permission.model.TouchPoint
import com.ixsatix.permission.model.TouchPoints
import com.ixsatix.permission.shadow.GDPermission.OnPermissionChangeListener
import com.ixsatix.rustaccount.shadow.GDLoginCallback
import com.ixsatix.rustevent.account.LoginEvent
import com.ixsatix.rustevent.account.LogoutEvent
import com.ixsatix.rustevent.account.SwitchOrgAfterEvent
import com.ixsatix.shadowinterface.manager.ShadowManager
import org.greenrobot.eventbus.EventBus
import app.common.log.AppLogger as Logger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GDPermissionManager {

    /**
     * Plain list with no duplicate check: a listener added twice is notified twice, and remove
     * drops one copy.
     */
    private val permissionChangeListenerList by lazy {
        ArrayList<OnPermissionChangeListener>()
    }

    private fun fetchPermissionCodes(callback: GDLoginCallback<List<String>>) {
        val appKey = "gdesign"
        GDPermissionApiManager.getInstance()
            .fetchCurrentOrgUserPermissions(appKey, PermissionCodesCallback(callback))
    }

    private fun fetchTouchPoints(
        productType: String,
        role: String,
        callback: GDLoginCallback<List<TouchPoint>>
    ) {
        GDPermissionApiManager.getInstance()
            .fetchTouchPoints(productType, role, TouchPointsCallback(callback))
    }

    fun addPermissionChangeListener(listener: OnPermissionChangeListener) {
        permissionChangeListenerList.add(listener)
    }

    fun register() {
        //注册eventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun notifyPermissionChange() {
        // Iterates the live list, so a listener must not add or remove listeners from
        // onPermissionChange.
        for (listener in permissionChangeListenerList) {
            listener.onPermissionChange()
        }
    }

    /**
     * Listeners are told only when loading succeeds. A failure is just logged, so they keep the
     * previous state.
     */
    fun refreshPermissions() {
        loadPermissions(object : GDLoginCallback<Boolean> {
            override fun onLoginSuccess(info: Boolean?) {
                notifyPermissionChange()
            }

            override fun onLoginFailure(status: Int, message: String?) {
                Logger.log("GDPermissionManager", "onLoginFailure")
            }
        })
    }

    /**
     * Non-org users get success without any request, and storage is left as it is. For org users
     * the chain is codes, then touch points when logged in, then the storage sync.
     */
    fun loadPermissions(callback: GDLoginCallback<Boolean>?) {
        if (!ShadowManager.userBridge.isOrg) {
            callback?.onLoginSuccess(true)
            return
        }
        fetchPermissionCodes(LoginPermissionCallback(callback, this))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LoginEvent) {
        // Cleared before refreshing so the previous account's permissions are not kept. If the
        // refresh fails, storage stays empty.
        gDPermissionStorage().clear()
        refreshPermissions()
    }

    fun removePermissionChangeListener(listener: OnPermissionChangeListener) {
        permissionChangeListenerList.remove(listener)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LogoutEvent) {
        gDPermissionStorage().clear()
        refreshPermissions()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SwitchOrgAfterEvent) {
        gDPermissionStorage().clear()
        refreshPermissions()
    }

    private class PermissionCodesCallback(private val callback: GDLoginCallback<List<String>>) :
        GDLoginCallback<List<OrgUserPermissions>> {
        override fun onLoginSuccess(info: List<OrgUserPermissions>) {

            // Only the first entry's codes are used. An empty list or null codes is reported as
            // failure with status -1.
            if (info.isEmpty()) {
                callback.onLoginFailure(-1, "获取权限数据失败")
                return
            }

            info[0].codes?.let {
                callback.onLoginSuccess(it)
            } ?: run {
                callback.onLoginFailure(-1, "获取权限数据失败")
                return
            }
        }

        override fun onLoginFailure(status: Int, message: String?) {
            callback.onLoginFailure(status, message)
        }

    }

    private class LoginPermissionCallback(
        private val callback: GDLoginCallback<Boolean>?,
        private val manager: GDPermissionManager
    ) : GDLoginCallback<List<String>> {
        override fun onLoginSuccess(list: List<String>?) {
            //说明当前游客登录, 同步code码就好了
            if (!ShadowManager.userBridge.isLogin) {
                gDPermissionStorage().syncPermissionCodes(list)
                callback?.onLoginSuccess(true)
                return
            }
            //说明当前是登录了, 还要继续访问滑点权限接口
            val product_type = ShadowManager.userBridge.orgInfo?.templateProductType()
            // A missing product type or role fails with -1 before any touch point request, leaving
            // storage unchanged.
            if (product_type == null) {
                callback?.onLoginFailure(-1, "获取企业信息异常")
                return
            }
            val loginInfo = ShadowManager.userBridge.loginInfo
            val role = ShadowManager.userBridge.orgRole2orgRoleStr(loginInfo.role)
            if (role == null) {
                callback?.onLoginFailure(-1, "获取信息异常")
                return
            }
            manager.fetchTouchPoints(
                product_type,
                role,
                PermissionSyncCallback(list, callback)
            )

        }

        override fun onLoginFailure(status: Int, message: String?) {
            callback?.onLoginFailure(status, message)
        }

    }

    private class PermissionSyncCallback(
        private val codes: List<String>?,
        private val callback: GDLoginCallback<Boolean>?
    )
        : GDLoginCallback<List<TouchPoint>> {
        /**
         * Codes are written only after touch points arrive, so a failed touch point request stores
         * neither.
         */
        override fun onLoginSuccess(list: List<TouchPoint>?) {
            gDPermissionStorage().syncPermissionCodes(codes)
            gDPermissionStorage().syncTouchPoints(list)
            callback?.onLoginSuccess(true)
        }

        override fun onLoginFailure(status: Int, message: String?) {
            callback?.onLoginFailure(status, message)
        }
    }

    private class TouchPointsCallback(private val callback: GDLoginCallback<List<TouchPoint>>) :
        GDLoginCallback<TouchPoints> {
        override fun onLoginSuccess(info: TouchPoints) {
            // A null touch_points field becomes an empty list, so storage receives an empty list
            // rather than null.
            callback.onLoginSuccess(info.touch_points ?: emptyList())
        }

        override fun onLoginFailure(status: Int, message: String?) {
            callback.onLoginFailure(status, message)
        }

    }
}
