package com.huaban.android.shadow

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.annotation.Keep
import com.huaban.android.R
import com.ixsatix.base.account.shadow.LoginInfo
import com.ixsatix.rustaccount.shadow.GDLoginCallback
import com.ixsatix.rustaccount.shadow.GDMAccountCallbackListener
import com.ixsatix.rustaccount.shadow.OrgInfo
import com.ixsatix.rustaccount.shadow.User
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.shadow.annotations.ShadowImplementation
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.modules.account.login.LoginActivity
import com.huaban.android.vendors.PreferenceUtil

/**
 * Implements the "User" shadow interface on top of HBAuthManager. getUserId, getUserOrGuestId and
 * isLogin read the signed-in user, and openLoginPage signs in through the app's LoginActivity; the
 * other members return an empty or zero value, or do nothing.
 */
@Keep
@ShadowImplementation("User")
class HuabanUserImpl : User {

    override fun getLoginInfo(): LoginInfo = LoginInfo()

    /**
     * Returns 0 unless the privacy policy has been confirmed and HBAuthManager reports an
     * authorized session. It also returns 0 when currentUser() is null.
     */
    override fun getUserId(): Long {
        val preference = PreferenceUtil(IxsatixApplication.getContext())
                .getBoolean(PreferenceUtil.KEY_PRIVACY_POLICY_CONFIRMED, false)

        if (preference && HBAuthManager.sharedManager().isAuthrized()) {
            return HBAuthManager.sharedManager().currentUser()?.userId ?: 0
        } else {
            return 0
        }
    }


    /**
     * No separate guest id is kept, so this equals getUserId() and is 0 when nobody is signed in.
     */
    override fun getUserOrGuestId(): Long {
        return getUserId()
    }

    override fun getAccountToken(): String = ""

    override fun getVisitorId(): Long = 0

    override fun getOldGuestToken(): String = ""

    override fun getUserToken(): String = ""

    override fun logout(force: Boolean, callback: GDLoginCallback<LoginInfo>?) {
    }

    /**
     * Answers at once when a user is signed in. Otherwise opens LoginActivity and answers once, when
     * that screen is closed: success when a user signed in there, else a failure.
     */
    override fun openLoginPage(activity: Activity?, listener: GDMAccountCallbackListener?, extraInfo: MutableMap<String, Any>?, source: String?) {
        if (isLogin()) {
            listener?.onCallbackSuccess()
            return
        }
        val application = IxsatixApplication.getApplication()
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityDestroyed(closed: Activity) {
                // A screen recreated for a configuration change is not closed.
                if (closed !is LoginActivity || !closed.isFinishing) return
                application.unregisterActivityLifecycleCallbacks(this)
                if (isLogin()) {
                    listener?.onCallbackSuccess()
                } else {
                    listener?.onCallbackFail(-1, application.getString(R.string.login_toast_cancel))
                }
            }

            override fun onActivityCreated(created: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(started: Activity) {}
            override fun onActivityResumed(resumed: Activity) {}
            override fun onActivityPaused(paused: Activity) {}
            override fun onActivityStopped(stopped: Activity) {}
            override fun onActivitySaveInstanceState(saved: Activity, outState: Bundle) {}
        })
        LoginActivity.start(activity ?: application)
    }

    override fun requestUserInfoForce(callback: GDLoginCallback<LoginInfo>?) {
    }

    override fun notifyLoginSuccess() {
    }

    /** Signed in exactly when getUserId() finds a user. */
    override fun isLogin(): Boolean = getUserId() != 0L

    override fun isVip(): Boolean = false

    override fun isOrg(): Boolean = false

    override fun isOrgGuest(): Boolean = false

    override fun getOrgRole(): Int = 0

    override fun orgRole2orgRoleStr(role: Int): String = ""

    override fun getOrgInfo(): OrgInfo? = null
}
