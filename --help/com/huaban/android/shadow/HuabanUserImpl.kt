package com.huaban.android.shadow

import android.app.Activity
import androidx.annotation.Keep
import com.ixsatix.base.account.shadow.LoginInfo
import com.ixsatix.rustaccount.shadow.GDLoginCallback
import com.ixsatix.rustaccount.shadow.GDMAccountCallbackListener
import com.ixsatix.rustaccount.shadow.OrgInfo
import com.ixsatix.rustaccount.shadow.User
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.shadow.annotations.ShadowImplementation
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.vendors.PreferenceUtil

/**
 * Implements the "User" shadow interface on top of HBAuthManager. Only getUserId and
 * getUserOrGuestId return live data; every other member returns an empty or zero value, or does
 * nothing.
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

    override fun openLoginPage(activity: Activity?, listener: GDMAccountCallbackListener?, extraInfo: MutableMap<String, Any>?, source: String?) {
    }

    override fun requestUserInfoForce(callback: GDLoginCallback<LoginInfo>?) {
    }

    override fun notifyLoginSuccess() {
    }

    override fun isLogin(): Boolean = false

    override fun isVip(): Boolean = false

    override fun isOrg(): Boolean = false

    override fun isOrgGuest(): Boolean = false

    override fun getOrgRole(): Int = 0

    override fun orgRole2orgRoleStr(role: Int): String = ""

    override fun getOrgInfo(): OrgInfo? = null
}
