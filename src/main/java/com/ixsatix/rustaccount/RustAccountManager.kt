/*
 * Wraps the native account library behind RustLibManager.account for Java and Kotlin callers. It
 * reads user, organization and token JSON and parses it into app models, refreshes that data in a
 * coroutine with success or fail callbacks, and runs logout. Every getter first checks isLogin2
 * and turns any exception into null. accountBusy is raised for the length of each logout call and
 * toggled by the organization-switch events. The @Subscribe handlers forward login and logout
 * events to bridges from ShadowManager on the main thread.
 */
package com.ixsatix.rustaccount

import android.app.Activity
import app.common.coroutine.launchGlobalDefault
import app.common.coroutine.withIo
import com.ixsatix.foundations.sdk.json.JsonHelper as JsonUtils
import com.ixsatix.rustaccount.model.OrgUserInfo
import com.ixsatix.rustaccount.model.UserRole
import com.ixsatix.rustaccount.shadow.GDMAccountCallbackListener
import com.ixsatix.base.account.shadow.LoginInfo
import com.ixsatix.rustaccount.shadow.OrgInfo
import com.ixsatix.ums.bean.UmsTokenBean
import com.ixsatix.rustevent.account.LoginEvent
import com.ixsatix.rustevent.account.LogoutEvent
import com.ixsatix.rustevent.account.OrgInfoUpdateEvent
import com.ixsatix.rustevent.account.SwitchOrgAfterEvent
import com.ixsatix.rustevent.account.SwitchOrgBeforeEvent
import com.ixsatix.rustevent.account.UserInfoUpdateEvent
import com.ixsatix.rustlib.RustLibManager
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.google.gson.Gson
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object RustAccountManager {
    // Set while a logout or an organization switch is in progress
    @JvmField
    @Volatile
    var accountBusy: Boolean = false

    @Volatile
    private var refreshCallback: (() -> Unit)? = null

    @Volatile
    private var loginPageLauncher: ((Activity, GDMAccountCallbackListener, String) -> Unit)? = null

    /**
     * The name the native account library registers this device under, e.g. "Google Pixel 7".
     */
    @JvmStatic
    fun accountDeviceName(): String {
        // trim removes the space left over when MANUFACTURER or MODEL is empty, so an empty MODEL
        // yields just the manufacturer.
        return "${android.os.Build.MANUFACTURER} ${android.os.Build.MODEL}".trim()
    }

    @JvmStatic
    fun getLoginInfo(): LoginInfo? {
        if (!isLogin2()) return null
        return try {
            // If the raw JSON parses to null, toLoginInfo is skipped and null is returned. Any
            // parse or library exception is also caught and returned as null.
            RustLibManager.account.getRawUserInfo().let {
                JsonUtils.getInstance().fromJson(it, OrgUserInfo::class.java)?.toLoginInfo()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun getOrgInfo(): OrgInfo? {
        if (!isLogin2()) return null
        return try {
            RustLibManager.account.getRawOrgInfo().let {
                JsonUtils.getInstance().fromJson(it, OrgInfo::class.java)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun getUmsTokenBean(): UmsTokenBean? {
        if (!isLogin2()) return null
        return try {
            // The same token string is parsed as JSON here, while getUmsTokenValue returns it
            // unparsed.
            RustLibManager.account.getUmsToken().let {
                JsonUtils.getInstance().fromJson(it, UmsTokenBean::class.java)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun getUmsTokenValue(): String? {
        if (!isLogin2()) return null
        return try {
            RustLibManager.account.getUmsToken()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun isLogin2(): Boolean {
        return try {
            RustLibManager.account.isLogin()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    @JvmStatic
    fun logout2() {
        try {
            // The flag is set inside try so the finally clears it even if logout throws. The
            // exception still reaches the caller.
            accountBusy = true
            RustLibManager.account.logout()
        } finally {
            accountBusy = false
        }
    }

    @JvmStatic
    fun logoutWithParams(reason: String?, params: Map<String, Any?>?) {
        try {
            accountBusy = true
            // Gson serializes a null map as the text "null". The JSON is built even for
            // "fromUser", which does not use it.
            val paramsJson = Gson().toJson(params)
            // A null or unrecognized reason makes no library call, though accountBusy is still set
            // and cleared. For "orgRequestError", params["code"] must be a String: "401" becomes
            // 401L and a missing code becomes 0L. A non-numeric string throws
            // NumberFormatException, and a non-String value throws ClassCastException.
            when (reason) {
                "fromUser" -> RustLibManager.account.logout()
                "exceedDeviceLimit" -> RustLibManager.account.logoutWithReason(
                    1002023L,
                    paramsJson
                )
                "invalidToken" -> RustLibManager.account.logoutWithReason(
                    2005L,
                    paramsJson
                )
                "orgRequestError" -> RustLibManager.account.logoutWithReason(
                    (params?.get("code") as String?)?.toLong() ?: 0L,
                    paramsJson
                )
            }
        } finally {
            accountBusy = false
        }
    }

    @JvmStatic
    fun refreshLoginInfo(success: (LoginInfo) -> Unit, fail: (Int, String) -> Unit) {
        // This failure is reported synchronously on the caller's thread. Every other outcome is
        // delivered later through withIo from the launched coroutine.
        if (!isLogin2()) {
            fail(-1, "not login")
            return
        }
        launchGlobalDefault {
            try {
                val userResult = RustLibManager.account.refreshUserInfo()
                if (userResult.isSuccess) {
                    // After a successful refresh, the cached raw user info is read again. This can
                    // still be null if parsing fails or the session has ended, which reports
                    // "getLoginInfo is null".
                    val loginInfo = getLoginInfo()
                    withIo {
                        if (loginInfo != null) {
                            success.invoke(loginInfo)
                        } else {
                            fail.invoke(-1, "getLoginInfo is null")
                        }
                    }
                } else {
                    withIo { fail.invoke(-1, "refreshUserInfo failed") }
                }
            } catch (e: Exception) {
                withIo { fail.invoke(-1, e.message ?: e.javaClass.simpleName) }
            }
        }
    }

    @JvmStatic
    fun refreshOrgInfo2(success: (OrgInfo) -> Unit, fail: (Int, String) -> Unit) {
        if (!isLogin2()) {
            fail(-1, "not login")
            return
        }
        launchGlobalDefault {
            try {
                // This mirrors refreshLoginInfo: it refreshes, then re-reads the parsed
                // organization and reports null as a failure.
                val orgResult = RustLibManager.account.refreshOrgInfo()
                if (orgResult.isSuccess) {
                    val orgInfo = getOrgInfo()
                    withIo {
                        if (orgInfo != null) {
                            success.invoke(orgInfo)
                        } else {
                            fail.invoke(-1, "getOrgInfo is null")
                        }
                    }
                } else {
                    withIo { fail.invoke(-1, "refreshOrgInfo failed") }
                }
            } catch (e: Exception) {
                withIo { fail.invoke(-1, e.message ?: e.javaClass.simpleName) }
            }
        }
    }

    @JvmStatic
    fun invokeRefreshCallback() {
        // Does nothing when no callback is stored.
        refreshCallback?.invoke()
    }

    @JvmStatic
    fun startLoginPage2(activity: Activity, callback: GDMAccountCallbackListener, source: String) {
        // invoke returns Unit, which is non-null, so the fallback runs only when no launcher is
        // stored. The fallback receives only activity and source, never the callback.
        loginPageLauncher?.invoke(activity, callback, source) ?: run {
            ShadowManager.getPlatformBridge().startLoginPage(activity, source)
        }
    }

    // Both arguments are ignored; the token is refreshed by the native account library
    @JvmStatic
    fun refreshToken2(
        successToken: String?,
        status: String?
    ): Pair<Boolean, String?> {
        val result = RustLibManager.account.refreshToken()
        // The pair is (succeeded, library error message). The message may be null.
        return result.isSuccess to result.errorMessage
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        ShadowManager.getPlatformBridge().synchronizedUserInfo()
        ShadowManager.getUserBridge().notifyLoginSuccess()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(event: LogoutEvent) {
        ShadowManager.getContainerBridge().onLogout()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchOrgAfterEvent(event: SwitchOrgAfterEvent) {
        accountBusy = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchOrgBeforeEvent(event: SwitchOrgBeforeEvent) {
        // accountBusy stays true until SwitchOrgAfterEvent arrives. A logout2 call in that window
        // would reset it to false in its finally.
        accountBusy = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrgInfoUpdateEvent(event: OrgInfoUpdateEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoUpdateEvent(event: UserInfoUpdateEvent) {
    }

    private fun OrgUserInfo.toLoginInfo(): LoginInfo {
        return LoginInfo().apply {
            // Missing ums_user yields user_id 0, grade 0, expired_at 0 and is_expire 0. A
            // non-numeric id such as "abc" gives tenant_user_id 0. account_type is always 1.
            user_id = ums_user?.id ?: 0L
            account_type = 1
            tenant_user_id = id.toLongOrNull() ?: 0L
            nick = ums_user?.name
            tenantNick = name
            avatar = this@toLoginInfo.avatar?.url
            this.email = this@toLoginInfo.email
            grade = ums_user?.level ?: 0
            expired_at = ums_user?.expires_at ?: 0L
            is_expire = if (ums_user?.is_expired == true) 1 else 0
            // Roles with a null role_enum are dropped. A null role_list passes null to
            // orgRoleList2role.
            role = UserRole.orgRoleList2role(role_list?.mapNotNull { role -> role.role_enum })
            rawInfo = this@toLoginInfo.rawInfo
        }
    }
}
