package com.huaban.android.shadow

import android.app.Activity
import androidx.annotation.Keep
import com.ixsatix.base.account.shadow.ActionCallback
import com.ixsatix.base.account.shadow.LoginInfo
import com.ixsatix.base.account.shadow.ResultCallback
import com.ixsatix.base.account.shadow.User
import com.ixsatix.foundations.sdk.base.IxsatixApplicationLike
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

    override fun getLastLoginInfo(): MutableMap<String, Any> = mutableMapOf()

    override fun getLoginInfo(): LoginInfo = LoginInfo()

    override fun getSupportedSocialTypes(): MutableList<Int> = mutableListOf()

    /**
     * Returns 0 unless the privacy policy has been confirmed and HBAuthManager reports an
     * authorized session. It also returns 0 when currentUser() is null.
     */
    override fun getUserId(): Long {
        val preference = PreferenceUtil(IxsatixApplicationLike.getContext())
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

    override fun getGrade(): Int = 0

    override fun getGrantType(): String = ""

    override fun getGuestId(): Long = 0

    override fun getMobileBindStatus(areaCode: String?, mobile: String?, callback: ResultCallback<Boolean>?) {
    }

    override fun getMobileVerifyCode(type: Int, areaCode: String?, mobile: String?, token: String?, callback: ResultCallback<Boolean>?) {
    }

    override fun getNickName(): String = ""

    override fun getOldGuestToken(): String = ""

    override fun getUserCredit(): Int = 0

    override fun getUserToken(): String = ""

    override fun logout(force: Boolean, callback: ResultCallback<LoginInfo>?) {
    }

    override fun logoutAccount(reason: String?) {
    }

    override fun saveLoginInfo() {
    }

    override fun openLoginPage(activity: Activity?, callback: ActionCallback?, data: MutableMap<String, Any>?) {
    }

    override fun requestUserInfo(callback: ResultCallback<LoginInfo>?) {
    }

    override fun requestUserRightsInfoTimeClock(callback: ActionCallback?) {
    }

    override fun setLoginInfo(loginInfo: LoginInfo?) {
    }

    override fun isLogin(): Boolean = false

    override fun isVip(): Boolean = false

    override fun loginTypeInt2Str(type: Int): String = ""
}
