package com.ixsatix.rustlib.mobile

import com.ixsatix.rustlib.platform.LastUserInfo
import com.ixsatix.rustlib.platform.OrgInfo
import com.ixsatix.rustlib.platform.UserInfo

/**
 * Calls returning GdAccountResponseModel report failure through isSuccess and errorCode, and
 * content carries any payload as a string.
 */
interface GdAccountFfiInterface {
    fun fetchEmailVerifyCode(verifyCodeType: String, email: String): GdAccountResponseModel
    fun verifyEmailVerifyCode(verifyCode: String, email: String): GdAccountResponseModel
    fun fetchVerifyCode(verifyCodeType: String, areaCode: String, phone: String, graphicCode: String?): GdAccountResponseModel
    fun fetchOrgList(): GdAccountResponseModel
    fun refreshUserInfo(): GdAccountResponseModel
    fun refreshOrgInfo(): GdAccountResponseModel
    fun init(deviceName: String, clientId: String, clientSecret: String): GdAccountResponseModel
    /**
     * Map values are nullable, so an entry may be present with a null value.
     */
    fun getLoginSecret(loginType: GdAccountLoginType, params: Map<String, String>): GdAccountResponseModel
    fun registerWithEmailPwdVerifyCode(email: String, password: String, verifyCode: String): GdAccountResponseModel
    fun logout()
    fun logoutWithReason(reasonCode: Long, detail: String?)
    fun isLogin(): Boolean
    fun refreshToken(): GdAccountResponseModel
    fun getAccessToken(): String?
    fun getUserId(): String?
    fun getOrgId(): String?
    fun getLastUserInfo(): LastUserInfo?
    fun getRawUserInfo(): String?
    fun getRawOrgInfo(): String?
    fun orgLogin(loginType: GdAccountLoginType, orgId: String): GdAccountResponseModel
    fun switchOrg(orgId: String): GdAccountResponseModel
    fun getUmsToken(): String?
    fun getLoginMergeSecretWithPassword(portal: String, phone: String, areaCode: String, password: String, captcha: String?): GdAccountResponseModel
    fun getLoginMergeSecretWithVerifyCode(autoRegister: Boolean, portal: String, phone: String, areaCode: String, verifyCode: String): GdAccountResponseModel
    fun getLoginMergeSecretWithIdentifier(portal: String, identifier: String, isMerge: Boolean): GdAccountResponseModel
    fun getLoginMergeSecretWithEmailVerifyCode(autoRegister: Boolean, portal: String, email: String, verifyCode: String): GdAccountResponseModel
    fun getLoginMergeSecretWithEmailPwd(portal: String, email: String, password: String): GdAccountResponseModel
    fun getLoginMergeSecretWithPhoneNumVerify(autoRegister: Boolean, portal: String, preloginToken: String): GdAccountResponseModel
    fun getLoginMergeSecretWithApple(autoRegister: Boolean, portal: String, appleClientId: String, idToken: String): GdAccountResponseModel
    fun getLoginMergeSecretWithGoogle(autoRegister: Boolean, portal: String, googleToken: String): GdAccountResponseModel
    fun getLoginMergeSecretWithFacebook(autoRegister: Boolean, portal: String, facebookToken: String): GdAccountResponseModel
    /**
     * Optional QQ fields are nullable, and the WeChat variant below takes the same parameter list.
     */
    fun getLoginMergeSecretWithQq(autoRegister: Boolean, portal: String, channel: String, withMobileBinding: Boolean, openId: String?, unionId: String?, mobile: String?, mobileAreaCode: String?, verifyCode: String?): GdAccountResponseModel
    fun getLoginMergeSecretWithWechat(autoRegister: Boolean, portal: String, channel: String, withMobileBinding: Boolean, openId: String?, unionId: String?, mobile: String?, mobileAreaCode: String?, verifyCode: String?): GdAccountResponseModel
    fun resetEmailPwd(verifyCode: String, password: String, email: String): GdAccountResponseModel
    fun fetchPhoneBindingStrategy(): GdAccountResponseModel
    fun getLoginMergeSecretWithHuawei(autoRegister: Boolean, portal: String, channel: String, clientId: String, code: String): GdAccountResponseModel
    fun isSvip(): Boolean
    fun isVip(): Boolean
    fun isVipExpired(): Boolean
    fun isNewUser(): Boolean
    fun getUserInfo(): UserInfo?
    fun getOrgInfo(): OrgInfo?
    fun getGrade(): Int
    fun isMigrationCompleted(): Boolean
    fun markMigrationCompleted()
    fun resetMigrationState()
    /**
     * Takes three JSON strings in a fixed order: UMS info, user info, then org info. Swapping them
     * still compiles but passes the wrong data.
     */
    fun migrateFromNative(umsInfoJson: String, userInfoJson: String, orgInfoJson: String): GdAccountResponseModel
    fun handleCredentialError(code: Long, detail: String?): GdAccountResponseModel
    companion object;
}
