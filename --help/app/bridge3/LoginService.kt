package app.bridge3

import app.reply.BridgeReply

/**
 * The account side of GNB_user, one method a key; LoginBridge2 forwards to it and
 * com.ixsatix.rustaccount.gnb.impl implements it. Login calls answer the umsToken map.
 */
interface LoginService {
    fun loginWithApple(autoRegister: Boolean, portal: String, idToken: String, appleClientId: String, callback: (Map<String, Any>?, BridgeReply?) -> Unit)
    fun userProviderDidSendVerificationCodeByEmail(email: String, type: String, callback: (BridgeReply?) -> Unit)
    fun userProviderDidRefreshUserInfo(callback: (BridgeReply?) -> Unit)
    fun unsupportedAuthCode(autoRegister: Boolean, portal: String, accessToken: String, openID: String?, unionID: String?, callback: (Any?, BridgeReply?) -> Unit)
    fun userProviderDidGetLoginSecretByEmailPassword(email: String, password: String, callback: (Map<String, Any>?, BridgeReply?) -> Unit)
    fun isLogin(callback: (Boolean?, BridgeReply?) -> Unit)
    fun loginWithPassword(portal: String, phone: String, password: String, areaCode: String, authCode: String?, callback: (Map<String, Any>?, BridgeReply?) -> Unit)
    fun loginWithWechat(autoRegister: Boolean, portal: String, unionID: String, openID: String, mobileFlag: Number?, areaCode: String?, mobile: String?, captcha: String?, callback: (Map<String, Any>?, BridgeReply?) -> Unit)
    fun getUserInfo(callback: (Any?, BridgeReply?) -> Unit)
    fun userProviderDidAfterDeregister(callback: (BridgeReply?) -> Unit)
    fun userProviderDidRegisterUserByEmail(email: String, password: String, captcha: String, callback: (BridgeReply?) -> Unit)
    fun loginWithQq(autoRegister: Boolean, portal: String, openID: String, unionID: String, withMobileBinding: Number?, mobileAreaCode: String?, mobile: String?, verifyCode: String?, callback: (Map<String, Any>?, BridgeReply?) -> Unit)
    fun loginWithIdentifier(portal: String, identifier: String, isMerge: Boolean, callback: (Map<String, Any>?, BridgeReply?) -> Unit)
    fun userProviderDidNotifyNeedUpdate(callback: (BridgeReply?) -> Unit)
    fun userProviderDidRefreshTenantInfo(callback: (BridgeReply?) -> Unit)
    fun loginWithWechat(callback: (String?, String?, BridgeReply?) -> Unit)
    fun unsupportedCallbackOnly(callback: (Any?, BridgeReply?) -> Unit)
    fun unsupportedApple(callback: (Any?, Any?, BridgeReply?) -> Unit)
    fun loginWithGoogle(autoRegister: Boolean, portal: String, token: String, callback: (Map<String, Any>?, BridgeReply?) -> Unit)
    fun loginWithVerifyCode(autoRegister: Boolean, portal: String, phone: String, captcha: String, mobileArea: String, callback: (Map<String, Any>?, BridgeReply?) -> Unit)
    fun unsupportedLoginType(loginType: Number, callback: (Any?, BridgeReply?) -> Unit)
    fun loginWithEmailVerifyCode(autoRegister: Boolean, portal: String, email: String, captcha: String, callback: (Map<String, Any>?, BridgeReply?) -> Unit)
    fun loginWithFacebook(autoRegister: Boolean, portal: String, token: String, callback: (Map<String, Any>?, BridgeReply?) -> Unit)
    fun unsupportedAction(callback: (Any?, BridgeReply?) -> Unit)
    fun userProviderDidVerifyEmailCode(email: String, captcha: String, callback: (Map<String, Any>?, BridgeReply?) -> Unit)
    fun loginWithPhoneNumVerify(autoRegister: Boolean, portal: String, token: String, callback: (Map<String, Any>?, BridgeReply?) -> Unit)
    fun openLoginPage(type: String?, callback: (Any?) -> Unit)
    fun unsupportedMattingPage(type: Number, callback: (Any?, Any?, BridgeReply?) -> Unit)
    fun userProviderDidLogout(callback: (BridgeReply?) -> Unit)
    fun loginWithEmailPassword(portal: String, email: String, password: String, callback: (Map<String, Any>?, BridgeReply?) -> Unit)
    fun userProviderDidLoginToTenant(tenantId: String, loginType: Number, callback: (BridgeReply?) -> Unit)
    fun loginWithQQ(callback: (String?, String?, BridgeReply?) -> Unit)
    fun userProviderDidResetEmailPassword(email: String, verifyCode: String, password: String, callback: (BridgeReply?) -> Unit)
    fun unsupportedOneStepMatting(callback: (Any?, Any?, Any?, BridgeReply?) -> Unit)
}
