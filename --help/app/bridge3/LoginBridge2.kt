package app.bridge3

import com.ixsatix.gnb.models.GNBTenantUserModel
import app.reply.BridgeReply
import app.callback.ResultCallback
import app.event.EventMessage
import org.greenrobot.eventbus.EventBus
import json.JsonUtils
import org.json.JSONObject

/**
 * Forwards login calls to the [LoginService] and posts user events as JSON messages.
 */
class LoginBridge2 : AppEventBridge {

    /**
     * This stays null until setCallback is called. Every bridge method reaches it through a safe
     * call, so while it is null each request is dropped and its callback is never invoked.
     */
    private var service: LoginService? = null
    override fun loginWithApple(map: Map<*, *>, callback: ResultCallback) {
        // Each required key must be present with exactly the cast type. A missing key, or a value
        // like the string "true" where a Boolean is expected, makes the cast throw before the
        // service is reached, so the callback is never invoked.
        val autoRegister = map["autoRegister"] as Boolean
        val portal = map["portal"] as String
        val identityToken = map["idToken"] as String
        val appleClientId = map["appleClientId"] as String
        this.service?.loginWithApple(autoRegister = autoRegister, portal = portal, idToken = identityToken, appleClientId =  appleClientId) { data, bridgeReply ->
            this.replyAppleLogin(callback, data, bridgeReply)
        }
    }

    override fun sendEmailCode(map: Map<*, *>, callback: ResultCallback) {
        val email = map["email"] as String
        val typeString = map["type"] as String
        this.service?.userProviderDidSendVerificationCodeByEmail( email =  email, type = typeString) { bridgeReply ->
            this.replyEmptyCode(callback, bridgeReply)
        }
    }

    override fun refreshCode(map: Map<*, *>, callback: ResultCallback) {
        this.service?.userProviderDidRefreshUserInfo() { bridgeReply ->
            this.replyCodeRefresh(callback, bridgeReply)
        }
    }

    override fun loginWithOAuth(map: Map<*, *>, callback: ResultCallback) {
        val autoRegister = map["autoRegister"] as Boolean
        val portal = map["portal"] as String
        // The value under "authCode" is what the service receives as accessToken.
        val accessToken = map["authCode"] as String
        // Both IDs are optional here. An absent key or a JSON null yields null, which is passed on
        // unchanged.
        val openID = map["openId"] as String?
        val unionID = map["unionId"] as String?
        this.service?.unsupportedAuthCode(autoRegister = autoRegister, portal = portal, accessToken = accessToken, openID = openID, unionID = unionID) { data, bridgeReply ->
            this.replyOAuthLogin(callback, data, bridgeReply)
        }
    }

    override fun loginWithEmailPassword(map: Map<*, *>, callback: ResultCallback) {
        val email = map["email"] as String
        val password = map["password"] as String
        this.service?.userProviderDidGetLoginSecretByEmailPassword( email =  email, password = password) { data, bridgeReply ->
            this.replyEmailPasswordLogin(callback, data, bridgeReply)
        }
    }

    override fun checkLoginStatus(map: Map<*, *>, callback: ResultCallback) {
        this.service?.isLogin() { data, bridgeReply ->
            this.replyLoginStatus(callback, data, bridgeReply)
        }
    }

    override fun loginWithPhone(map: Map<*, *>, callback: ResultCallback) {
        val portal = map["portal"] as String
        val mobile = map["phone"] as String
        val password = map["password"] as String
        val mobileArea = map["mobileAreaCode"] as String
        // "captcha" is optional and is passed as authCode. It is null when the caller leaves it
        // out.
        this.service?.loginWithPassword(portal = portal, phone = mobile, password = password, areaCode = mobileArea, authCode = (map["captcha"] as String?)) { data, bridgeReply ->
            this.replyPhoneLogin(callback, data, bridgeReply)
        }
    }

    override fun loginWithOpenId(map: Map<*, *>, callback: ResultCallback) {
        val autoRegister = map["autoRegister"] as Boolean
        val portal = map["portal"] as String
        val unionID = map["unionId"] as String
        val openID = map["openId"] as String
        // The cast is to Number rather than Int, so both integer and floating values decoded from
        // JSON are accepted. An absent key gives null.
        val mobileFlag = map["withMobileBinding"] as Number?
        val areaCode = map["mobileAreaCode"] as String?
        val mobile = map["mobile"] as String?
        val captcha = map["verifyCode"] as String?
        this.service?.loginWithWechat(autoRegister = autoRegister, portal = portal, unionID =  unionID, openID =  openID, mobileFlag = mobileFlag, areaCode =  areaCode, mobile =  mobile, captcha =  captcha) { data, bridgeReply ->
            this.replyOpenIdLogin(callback, data, bridgeReply)
        }
    }

    override fun fetchUserInfo(map: Map<*, *>, callback: ResultCallback) {
        this.service?.getUserInfo() { data, bridgeReply ->
            this.replyUserInfo(callback, data, bridgeReply)
        }
    }

    override fun clearSession(map: Map<*, *>, callback: ResultCallback) {
        this.service?.userProviderDidAfterDeregister() { bridgeReply ->
            this.replyClearSession(callback, bridgeReply)
        }
    }

    override fun loginWithEmailPasswordCode(map: Map<*, *>, callback: ResultCallback) {
        val email = map["email"] as String
        val password = map["password"] as String
        // This flow reads the code under "code", while the other verification flows read
        // "verifyCode". The key must be present.
        val captcha = map["code"] as String
        this.service?.userProviderDidRegisterUserByEmail( email =  email, password = password, captcha = captcha) { bridgeReply ->
            this.replyEmptyResult(callback, bridgeReply)
        }
    }

    override fun loginWithUnion(map: Map<*, *>, callback: ResultCallback) {
        val autoRegister = map["autoRegister"] as Boolean
        val portal = map["portal"] as String
        val openID = map["openId"] as String
        val unionID = map["unionId"] as String
        // This local holds the "withMobileBinding" value, not a code. It is forwarded as
        // withMobileBinding, and the verification code travels separately under "verifyCode".
        val captcha = map["withMobileBinding"] as Number?
        val mobileAreaCode = map["mobileAreaCode"] as String?
        val mobile = map["mobile"] as String?
        val verifyCode = map["verifyCode"] as String?
        this.service?.loginWithQq(autoRegister = autoRegister, portal = portal, openID = openID, unionID = unionID, withMobileBinding = captcha, mobileAreaCode = mobileAreaCode, mobile = mobile, verifyCode = verifyCode) { data, bridgeReply ->
            this.replyUnionLogin(callback, data, bridgeReply)
        }
    }

    override fun bindIdentifier(map: Map<*, *>, callback: ResultCallback) {
        val portal = map["portal"] as String
        val identifier = map["identifier"] as String
        val merge = map["isMerge"] as Boolean
        this.service?.loginWithIdentifier(portal = portal, identifier = identifier, isMerge = merge) { data, bridgeReply ->
            this.replyBindIdentifier(callback, data, bridgeReply)
        }
    }

    override fun sendLoginEmail(map: Map<*, *>, callback: ResultCallback) {
        this.service?.userProviderDidNotifyNeedUpdate() { bridgeReply ->
            this.replyEmailSent(callback, bridgeReply)
        }
    }

    override fun resetSession(map: Map<*, *>, callback: ResultCallback) {
        this.service?.userProviderDidRefreshTenantInfo() { bridgeReply ->
            this.replyResetSession(callback, bridgeReply)
        }
    }

    override fun fetchThirdPartyOpenId(map: Map<*, *>, callback: ResultCallback) {
        this.service?.loginWithWechat() { data, data2, bridgeReply ->
            this.replyThirdPartyOpenId(callback, data, data2, bridgeReply)
        }
    }

    override fun verifyToken(map: Map<*, *>, callback: ResultCallback) {
        this.service?.unsupportedCallbackOnly() { data, bridgeReply ->
            this.replyTokenOnly(callback, data, bridgeReply)
        }
    }

    override fun fetchAppleIdToken(map: Map<*, *>, callback: ResultCallback) {
        this.service?.unsupportedApple() { data, data2, bridgeReply ->
            this.replyAppleIdToken(callback, data, data2, bridgeReply)
        }
    }

    override fun loginWithToken(map: Map<*, *>, callback: ResultCallback) {
        val autoRegister = map["autoRegister"] as Boolean
        val portal = map["portal"] as String
        val token = map["token"] as String
        this.service?.loginWithGoogle( autoRegister = autoRegister, portal = portal, token = token) { data, bridgeReply ->
            this.replySmsLogin(callback, data, bridgeReply)
        }
    }

    override fun loginWithPhoneVerify(map: Map<*, *>, callback: ResultCallback) {
        val autoRegister = map["autoRegister"] as Boolean
        val portal = map["portal"] as String
        val mobile = map["phone"] as String
        val verifyCode = map["verifyCode"] as String
        val mobileAreaCode = map["mobileAreaCode"] as String
        this.service?.loginWithVerifyCode(autoRegister = autoRegister, portal = portal, phone = mobile, captcha = verifyCode , mobileArea = mobileAreaCode) { data, bridgeReply ->
            this.replyPhoneVerifyLogin(callback, data, bridgeReply)
        }
    }

    override fun loginByType(map: Map<*, *>, callback: ResultCallback) {
        // The Number is passed on without conversion, so how an integer versus a floating value is
        // interpreted is left to the service.
        val loginType = map["loginType"] as Number
        this.service?.unsupportedLoginType(loginType) { data, bridgeReply ->
            this.replyLoginByType(callback, data, bridgeReply)
        }
    }

    override fun loginWithEmailVerify(map: Map<*, *>, callback: ResultCallback) {
        val autoRegister = map["autoRegister"] as Boolean
        val portal = map["portal"] as String

        val email = map["email"] as String
        val captcha = map["verifyCode"] as String
        this.service?.loginWithEmailVerifyCode(autoRegister = autoRegister, portal = portal, email = email, captcha = captcha) { data, bridgeReply ->
            this.replyEmailVerify(callback, data, bridgeReply)
        }
    }

    override fun loginWithMiniToken(map: Map<*, *>, callback: ResultCallback) {
        val autoRegister = map["autoRegister"] as Boolean
        val portal = map["portal"] as String
        val token = map["token"] as String
        this.service?.loginWithFacebook( autoRegister = autoRegister, portal = portal, token = token) { data, bridgeReply ->
            this.replyMiniLogin(callback, data, bridgeReply)
        }
    }

    /**
     * This replaces the service for all later calls. Passing null disables every bridge method
     * until a new service is set. Calls already in flight still reply through their own closures,
     * since those call back on this bridge rather than on the service.
     */
    override fun setCallback(service: LoginService?) {
        this.service = service
    }

    override fun fetchTokenString(map: Map<*, *>, callback: ResultCallback) {
        this.service?.unsupportedAction() { data, bridgeReply ->
            this.replyTokenString(callback, data, bridgeReply)
        }
    }

    /**
     * This builds a message with eventName "user.didLogout" and a data object carrying the given
     * string. For example, params "a" gives data {"params":"a"}.
     */
    override fun postDidLogoutEvent(params: String) {
        val data = JSONObject().apply {
            put("params", params)
        }
        val message = JSONObject().apply {
            put("eventName", "user.didLogout")
            put("data", data)
        }.toString()
        // The event is posted as serialized JSON text, so receivers get a string to parse rather
        // than the JSONObject itself.
        EventBus.getDefault().post(EventMessage(message))
    }

    override fun postLoginDidSuccessEvent() {
        // An empty object is sent rather than leaving out the data key, so the message keeps the
        // same shape as the logout event: eventName "user.loginDidSuccess" with data {}.
        val data = JSONObject()
        val message = JSONObject().apply {
            put("eventName", "user.loginDidSuccess")
            put("data", data)
        }.toString()
        EventBus.getDefault().post(EventMessage(message))
    }

    override fun postUserInfoDidChangeEvent() {
        // This uses the same shape as the login success event: a data key holding an empty object.
        val data = JSONObject()
        val message = JSONObject().apply {
            put("eventName", "user.userInfoDidChange")
            put("data", data)
        }.toString()
        EventBus.getDefault().post(EventMessage(message))
    }

    override fun loginWithEmailCode(map: Map<*, *>, callback: ResultCallback) {
        val email = map["email"] as String
        val captcha = map["verifyCode"] as String
        this.service?.userProviderDidVerifyEmailCode( email = email, captcha = captcha) { data, bridgeReply ->
            this.replyResult(callback, data, bridgeReply)
        }
    }

    override fun loginWithPrelogin(map: Map<*, *>, callback: ResultCallback) {
        val autoRegister = map["autoRegister"] as Boolean
        val portal = map["portal"] as String
        // The value under "preloginToken" is forwarded as token.
        val token = map["preloginToken"] as String
        this.service?.loginWithPhoneNumVerify(autoRegister = autoRegister, portal = portal, token = token) { data, bridgeReply ->
            this.replyPreloginLogin(callback, data, bridgeReply)
        }
    }

    override fun loginSession(map: Map<*, *>, callback: ResultCallback) {
        // "source" is optional and is forwarded as type. It is null when absent.
        val typeString = map["source"] as String?
        this.service?.openLoginPage(type = typeString) { bridgeReply ->
            this.replyLoginSession(callback, bridgeReply as? BridgeReply)
        }
    }

    override fun thirdUidUnion(map: Map<*, *>, callback: ResultCallback) {
        val appType = map["type"] as Number
        this.service?.unsupportedMattingPage(appType) { data, data2, bridgeReply ->
            this.replyThirdUidUnion(callback, data, data2, bridgeReply)
        }
    }

    override fun logoutAll(map: Map<*, *>, callback: ResultCallback) {
        this.service?.userProviderDidLogout() { bridgeReply ->
            this.replyLogoutAll(callback, bridgeReply)
        }
    }

    override fun loginWithPassword(map: Map<*, *>, callback: ResultCallback) {
        val portal = map["portal"] as String
        val email = map["email"] as String
        val password = map["password"] as String
        this.service?.loginWithEmailPassword( portal = portal, email = email, password = password) { data, bridgeReply ->
            this.replyPasswordLogin(callback, data, bridgeReply)
        }
    }

    override fun switchTenant(map: Map<*, *>, callback: ResultCallback) {
        // tenantId must be a String and loginType a Number. Both keys are required.
        val tenantId = map["tenantId"] as String
        val loginType = map["loginType"] as Number
        this.service?.userProviderDidLoginToTenant( tenantId = tenantId, loginType = loginType) { bridgeReply ->
            this.replyTenantSwitch(callback, bridgeReply)
        }
    }

    override fun openIdUnion(map: Map<*, *>, callback: ResultCallback) {
        this.service?.loginWithQQ() { data, data2, bridgeReply ->
            this.replyOpenIdUnion(callback, data, data2, bridgeReply)
        }
    }

    override fun resetPassword(map: Map<*, *>, callback: ResultCallback) {
        val email = map["email"] as String
        val verifyCode = map["verifyCode"] as String
        val password = map["password"] as String
        this.service?.userProviderDidResetEmailPassword( email = email, verifyCode = verifyCode, password = password) { bridgeReply ->
            this.replyPasswordReset(callback, bridgeReply)
        }
    }

    override fun tripleAuth(map: Map<*, *>, callback: ResultCallback) {
        this.service?.unsupportedOneStepMatting() { data, data2, data3, bridgeReply ->
            this.replyTripleAuth(callback, data, data2, data3, bridgeReply)
        }
    }

    /**
     * This returns null before setCallback has been called, or after it was given null.
     */
    fun getService(): LoginService? {
        return this.service
    }

    /**
     * The model is converted with JsonUtils.toMap, so the reply carries map data under "userInfo"
     * rather than the model object.
     */
    private fun replyUserInfo(callback: ResultCallback, userInfo: Any?, bridgeReply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(data = HashMap<String, Any?>().also {
            it["userInfo"] = JsonUtils.toMap(userInfo)
        }, reply = bridgeReply))
    }

    /**
     * Every login reply puts the service's map under "umsToken" as given. The caller reads the
     * token from that key whichever login flow produced it.
     */
    private fun replyPasswordLogin(callback: ResultCallback, umsToken: Map<*, *>?, bridgeReply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(data = HashMap<String, Any?>().also {
            it["umsToken"] = umsToken
        }, reply = bridgeReply))
    }
    /**
     * This replies with an empty params map, so the caller receives only what buildResponse adds
     * from bridgeReply, which may be null.
     */
    private fun replyEmailSent(callback: ResultCallback, bridgeReply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(data = HashMap<String, Any?>().also {
        }, reply = bridgeReply))
    }
    private fun replyLogoutAll(callback: ResultCallback, bridgeReply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(data = HashMap<String, Any?>().also {
        }, reply = bridgeReply))
    }
    private fun replyAppleLogin(callback: ResultCallback, umsToken: Map<*, *>?, bridgeReply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(data = HashMap<String, Any?>().also {
            it["umsToken"] = umsToken
        }, reply = bridgeReply))
    }
    private fun replyPreloginLogin(callback: ResultCallback, umsToken: Map<*, *>?, bridgeReply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(data = HashMap<String, Any?>().also {
            it["umsToken"] = umsToken
        }, reply = bridgeReply))
    }
    private fun replyCodeRefresh(callback: ResultCallback, bridgeReply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(data = HashMap<String, Any?>().also {
        }, reply = bridgeReply))
    }

    private fun replyTenantSwitch(callback: ResultCallback, bridgeReply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(data = HashMap<String, Any?>().also {
        }, reply = bridgeReply))
    }

    private fun replyPhoneLogin(callback: ResultCallback, umsToken: Map<*, *>?, bridgeReply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(data = HashMap<String, Any?>().also {
            it["umsToken"] = umsToken
        }, reply = bridgeReply))
    }

    /**
     * The service's Boolean is reported under "isLogin".
     */
    private fun replyLoginStatus(callback: ResultCallback, isVerified: Boolean?, bridgeReply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(data = HashMap<String, Any?>().also {
            it["isLogin"] = isVerified
        }, reply = bridgeReply))
    }

    private fun replyPhoneVerifyLogin(callback: ResultCallback, umsToken: Map<*, *>?, bridgeReply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(data = HashMap<String, Any?>().also {
            it["umsToken"] = umsToken
        }, reply = bridgeReply))
    }

    private fun replyEmailVerify(callback: ResultCallback, umsToken: Map<*, *>?, bridgeReply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(data = HashMap<String, Any?>().also {
            it["umsToken"] = umsToken
        }, reply = bridgeReply))
    }

    private fun replyClearSession(callback: ResultCallback, bridgeReply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(data = HashMap<String, Any?>().also {
        }, reply = bridgeReply))
    }

    private fun replySmsLogin(callback: ResultCallback, umsToken: Map<*, *>?, bridgeReply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(data = HashMap<String, Any?>().also {
            it["umsToken"] = umsToken
        }, reply = bridgeReply))
    }

    private fun replyUnionLogin(callback: ResultCallback, umsToken: Map<*, *>?, bridgeReply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(data = HashMap<String, Any?>().also {
            it["umsToken"] = umsToken
        }, reply = bridgeReply))
    }

    private fun replyEmptyCode(callback: ResultCallback, bridgeReply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(data = HashMap<String, Any?>().also {
        }, reply = bridgeReply))
    }

    private fun replyBindIdentifier(callback: ResultCallback, umsToken: Map<*, *>?, bridgeReply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(data = HashMap<String, Any?>().also {
            it["umsToken"] = umsToken
        }, reply = bridgeReply))
    }

    private fun replyMiniLogin(callback: ResultCallback, umsToken: Map<*, *>?, bridgeReply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(data = HashMap<String, Any?>().also {
            it["umsToken"] = umsToken
        }, reply = bridgeReply))
    }

    private fun replyEmptyResult(callback: ResultCallback, bridgeReply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(data = HashMap<String, Any?>().also {
        }, reply = bridgeReply))
    }

    private fun replyLoginByType(callback: ResultCallback, umsToken: Any?, bridgeReply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(data = HashMap<String, Any?>().also {
            it["umsToken"] = umsToken
        }, reply = bridgeReply))
    }

    private fun replyOAuthLogin(callback: ResultCallback, umsToken: Any?, bridgeReply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(data = HashMap<String, Any?>().also {
            it["umsToken"] = umsToken
        }, reply = bridgeReply))
    }

    private fun replyEmailPasswordLogin(callback: ResultCallback, umsToken: Map<*, *>?, bridgeReply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(data = HashMap<String, Any?>().also {
            it["umsToken"] = umsToken
        }, reply = bridgeReply))
    }

    private fun replyPasswordReset(callback: ResultCallback, bridgeReply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(data = HashMap<String, Any?>().also {
        }, reply = bridgeReply))
    }

    /**
     * These are the same keys, "idToken" and "appleClientId", that loginWithApple reads. A caller
     * can therefore pass these values straight back into that call.
     */
    private fun replyAppleIdToken(callback: ResultCallback, appleIdToken: Any?, appleClientId: Any?, bridgeReply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(data = HashMap<String, Any?>().also {
            it["idToken"] = appleIdToken
            it["appleClientId"] = appleClientId
        }, reply = bridgeReply))
    }

    /**
     * The service's first and second values arrive here as openID and unionID, in that order.
     * Their keys, "openId" and "unionId", are the ones loginWithOpenId and loginWithUnion read.
     */
    private fun replyThirdPartyOpenId(callback: ResultCallback, openID: Any?, unionID: Any?, bridgeReply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(data = HashMap<String, Any?>().also {
            it["openId"] = openID
            it["unionId"] = unionID
        }, reply = bridgeReply))
    }

    /**
     * This has the same key layout as replyThirdPartyOpenId, so callers can treat both replies
     * alike.
     */
    private fun replyOpenIdUnion(callback: ResultCallback, openID: Any?, unionID: Any?, bridgeReply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(data = HashMap<String, Any?>().also {
            it["openId"] = openID
            it["unionId"] = unionID
        }, reply = bridgeReply))
    }

    private fun replyTokenString(callback: ResultCallback, token: Any?, bridgeReply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(data = HashMap<String, Any?>().also {
            it["token"] = token
        }, reply = bridgeReply))
    }

    private fun replyLoginSession(callback: ResultCallback, bridgeReply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(data = HashMap<String, Any?>().also {
        }, reply = bridgeReply))
    }
    private fun replyOpenIdLogin(callback: ResultCallback, umsToken: Map<*, *>?, bridgeReply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(data = HashMap<String, Any?>().also {
            it["umsToken"] = umsToken
        }, reply = bridgeReply))
    }

    private fun replyResetSession(callback: ResultCallback, bridgeReply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(data = HashMap<String, Any?>().also {
        }, reply = bridgeReply))
    }
    /**
     * This shares the "token" key with replyTokenString, so verifyToken and fetchTokenString
     * replies are read the same way.
     */
    private fun replyTokenOnly(callback: ResultCallback, loginToken: Any?, bridgeReply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(data = HashMap<String, Any?>().also {
            it["token"] = loginToken
        }, reply = bridgeReply))
    }

    /**
     * Unlike the login replies, the service's map goes under "result" rather than "umsToken".
     */
    private fun replyResult(callback: ResultCallback, result: Map<*, *>?, bridgeReply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(data = HashMap<String, Any?>().also {
            it["result"] = result
        }, reply = bridgeReply))
    }

    /**
     * The service's first value is reported as "thirdUid" and the second as "unionId", in that
     * order.
     */
    private fun replyThirdUidUnion(callback: ResultCallback, thirdUid: Any?, unionID: Any?, bridgeReply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(data = HashMap<String, Any?>().also {
            it["thirdUid"] = thirdUid
            it["unionId"] = unionID
        }, reply = bridgeReply))
    }

    /**
     * "authCode" here is the same key that loginWithOAuth reads and forwards as its access token.
     */
    private fun replyTripleAuth(callback: ResultCallback, openID: Any?, unionID: Any?, authCode: Any?, bridgeReply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(data = HashMap<String, Any?>().also {
            it["openId"] = openID
            it["unionId"] = unionID
            it["authCode"] = authCode
        }, reply = bridgeReply))
    }
}
