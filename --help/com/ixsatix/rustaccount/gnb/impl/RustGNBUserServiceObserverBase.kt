package com.ixsatix.rustaccount.gnb.impl

import app.bridge2.BridgeDispatcher
import com.ixsatix.foundations.sdk.json.JsonHelper as JsonManager
import com.ixsatix.rustlib.RustLibManager
import com.ixsatix.rustlib.mobile.GdAccountLoginType
import com.ixsatix.rustlib.mobile.GdAccountResponseModel
import app.common.coroutine.launchGlobalDefault
import app.common.coroutine.launchGlobalIo
import app.bridge3.LoginService
import app.reply.BridgeReply

/**
 * Adapts LoginService to the account API of RustLibManager. Network-bound calls run in
 * launchGlobalDefault coroutines and report through the callback. State reads and the unsupported
 * entries answer on the caller's thread.
 */
abstract class RustGNBUserServiceObserverBase: LoginService {

  /**
   * These helpers only forward to the account API. Several take parameters in a different order
   * than the public methods that call them.
   */
  private fun loginMergeSecretWithApple(
    auto: Boolean,
    domain: String,
    appId: String,
    authInfo: String
  ) = RustLibManager.account.getLoginMergeSecretWithApple(
    auto,
    domain,
    appId,
    authInfo
  )

  private fun loginMergeSecretWithEmailPwd(
    domain: String,
    email: String,
    pwd: String
  ) = RustLibManager.account.getLoginMergeSecretWithEmailPwd(
    domain,
    email,
    pwd
  )

  private fun loginMergeSecretWithEmailVerifyCode(
    auto: Boolean,
    domain: String,
    email: String,
    code: String
  ) = RustLibManager.account.getLoginMergeSecretWithEmailVerifyCode(
    auto,
    domain,
    email,
    code
  )

  private fun loginMergeSecretWithFacebook(
    auto: Boolean,
    domain: String,
    accessToken: String
  ) = RustLibManager.account.getLoginMergeSecretWithFacebook(
    auto,
    domain,
    accessToken
  )

  private fun loginMergeSecretWithGoogle(
    auto: Boolean,
    domain: String,
    authInfo: String
  ) = RustLibManager.account.getLoginMergeSecretWithGoogle(
    auto,
    domain,
    authInfo
  )

  private fun loginMergeSecretWithIdentifier(
    domain: String,
    identifier: String,
    isSwitchOrg: Boolean
  ) = RustLibManager.account.getLoginMergeSecretWithIdentifier(
    domain,
    identifier,
    isSwitchOrg
  )

  private fun loginMergeSecretWithPhoneNumVerify(
    auto: Boolean,
    domain: String,
    securityPhone: String
  ) = RustLibManager.account.getLoginMergeSecretWithPhoneNumVerify(
    auto,
    domain,
    securityPhone
  )

  private fun loginMergeSecretWithPassword(
    domain: String,
    account: String,
    areaCode: String,
    pwd: String,
    type: String?
  ) = RustLibManager.account.getLoginMergeSecretWithPassword(
    domain,
    account,
    areaCode,
    pwd,
    type
  )

  private fun loginMergeSecretWithVerifyCode(
    auto: Boolean,
    domain: String,
    account: String,
    areaCode: String,
    code: String
  ) = RustLibManager.account.getLoginMergeSecretWithVerifyCode(
    auto,
    domain,
    account,
    areaCode,
    code
  )

  private fun loginMergeSecretWithQq(
    auto: Boolean,
    domain: String,
    openId: String,
    unionId: String,
    deviceId: Number?,
    snsAccessToken: String?,
    snsAppId: String?,
    snsExpiresIn: String?
  ) = RustLibManager.account.getLoginMergeSecretWithQq(
    auto,
    domain,
    "${domain}_qq_android",
    deviceId == 1,
    openId,
    unionId,
    snsAccessToken,
    snsAppId,
    snsExpiresIn
  )

  private fun loginMergeSecretWithWechat(
    auto: Boolean,
    domain: String,
    openId: String,
    unionId: String,
    deviceId: Number?,
    snsAccessToken: String?,
    snsAppId: String?,
    snsExpiresIn: String?
  ) = RustLibManager.account.getLoginMergeSecretWithWechat(
    auto,
    domain,
    "${domain}_wechat_android",
    deviceId == 1,
    openId,
    unionId,
    snsAccessToken,
    snsAppId,
    snsExpiresIn
  )
  override fun loginWithEmailVerifyCode(
    auto: Boolean,
    portal: String,
    email: String,
    verifyCode: String,
    callback: (Map<String, Any>?, BridgeReply?) -> Unit
  ) {
    getOneAccountLoginSecret({
      loginMergeSecretWithEmailVerifyCode(auto, portal, email, verifyCode)
    }, callback)
  }

  override fun userProviderDidRefreshUserInfo(callback: (BridgeReply?) -> Unit) {
    // If the callback itself throws, the catch below invokes it a second time with an error, so
    // callbacks must not throw. The same holds for every try block in this class.
    launchGlobalDefault {
      try {
        val res = RustLibManager.account.refreshUserInfo()
        if (res.isSuccess) {
          callback(null)
        } else {
          callback(BridgeReply(res.errorMessage, errno = res.errorCode))
        }
      } catch (e: Exception) {
        // simpleName is null for anonymous classes, so the reply message can be null.
        callback(BridgeReply(e.message ?: e::class.simpleName))
      }
    }
  }

  override fun loginWithIdentifier(
    portal: String,
    identifier: String,
    isSwitchOrg: Boolean,
    callback: (Map<String, Any>?, BridgeReply?) -> Unit
  ) {
    getOneAccountLoginSecret({
      loginMergeSecretWithIdentifier(portal, identifier, isSwitchOrg)
    }, callback)
  }

  /**
   * Runs synchronously on the caller's thread, so the callback fires before this method returns.
   */
  override fun isLogin(callback: (Boolean?, BridgeReply?) -> Unit) {
    try {
      callback(RustLibManager.account.isLogin(), null)
    } catch (e: Exception) {
      e.printStackTrace()
      callback(null, BridgeReply(e.message ?: e::class.simpleName))
    }
  }

  override fun userProviderDidAfterDeregister(callback: (BridgeReply?) -> Unit) {
    launchGlobalDefault {
      try {
        RustLibManager.account.logout()
        callback(null)
      } catch (e: Exception) {
        callback(BridgeReply(e.message ?: e::class.simpleName))
      }
      // 打开首页
      launchGlobalIo {
        BridgeDispatcher.router.navigateTo("ttxs://home") {}
      }
    }
  }

  override fun userProviderDidRegisterUserByEmail(
    email: String,
    password: String,
    code: String,
    callback: (BridgeReply?) -> Unit
  ) {
    launchGlobalDefault {
      try {
        val res = RustLibManager.account.registerWithEmailPwdVerifyCode(email, password, code)
        if (res.isSuccess) {
          callback(null)
        } else {
          callback(BridgeReply(res.errorMessage, errno = res.errorCode))
        }
      } catch (e: Exception) {
        callback(BridgeReply(e.message ?: e::class.simpleName))
      }
    }
  }

  /**
   * Also synchronous, including JSON parsing and conversion.
   */
  override fun getUserInfo(callback: (Any?, BridgeReply?) -> Unit) {
    try {
      val json = RustLibManager.account.getRawUserInfo()
      if (json == null) {
        callback(null, BridgeReply("rawUserInfo is null"))
        return
      }

      // A top level that is not a JSON object makes this cast throw ClassCastException, which the
      // catch below reports.
      @Suppress("UNCHECKED_CAST")
      val map = JsonManager.getDefault().toMap<Any>(json) as Map<String, Any>

      // The "ums_user" map is only a gate. The converter receives the whole top-level map.
      val userMap = map["ums_user"] as? Map<String, Any>
      if (userMap == null) {
        callback(null, BridgeReply("ums_user is null", errno = -1))
        return
      }

      val user = GNBTenantUserConverter.toTenantUserModel(map)

      callback(user, null)
    } catch (e: Exception) {
      e.printStackTrace()
      callback(null, BridgeReply(e.message ?: e::class.simpleName))
    }
  }

  override fun userProviderDidSendVerificationCodeByEmail(
    email: String,
    type: String,
    callback: (BridgeReply?) -> Unit
  ) {
    launchGlobalDefault {
      try {
        val res = RustLibManager.account.fetchEmailVerifyCode(type, email)
        if (res.isSuccess) {
          callback(null)
        } else {
          callback(BridgeReply(res.errorMessage, errno = res.errorCode))
        }
      } catch (e: Exception) {
        callback(BridgeReply(e.message ?: e::class.simpleName))
      }
    }
  }

  /**
   * 在协程中执行 request，并把解析后的结果回调给 callback
   */
  protected fun getOneAccountLoginSecret(
    request: () -> GdAccountResponseModel,
    callback: (Map<String, Any>?, BridgeReply?) -> Unit
  ) {
    // The request lambda runs inside the coroutine, so the library call stays off the caller's
    // thread. The callback is invoked from that coroutine.
    launchGlobalDefault {
      try {
        val loginSecretModel: GdAccountResponseModel = request()
        if (loginSecretModel.isSuccess) {
          // A successful response with null content yields an empty map, not an error. The
          // email-password and email-code flows instead reject null or empty content.
          val content = loginSecretModel.content ?: "{}"
          callback(JsonManager.getDefault().toMap(content), null)
        } else {
          val errMsg = loginSecretModel.errorMessage
          // A null content becomes "{}", which is non-empty and parses to an empty map. Only a
          // literal empty string skips the parser. Either way the error reply carries a map as its
          // third argument.
          val contentObj = (loginSecretModel.content ?: "{}").let {
            if (it.isNotEmpty()) {
              JsonManager.getDefault().toMap<Any>(it)
            } else {
              hashMapOf<String, Any>()
            }
          }
          callback(null, BridgeReply(errMsg, loginSecretModel.errorCode, contentObj))
        }
      } catch (e: Exception) {
        // Unlike the other handlers, an exception without a message reports a fixed text rather
        // than the class name.
        callback(null, BridgeReply(e.message ?: "未知错误"))
      }
    }
  }

  override fun loginWithApple(
    auto: Boolean,
    portal: String,
    idToken: String,
    appleClientId: String,
    callback: (Map<String, Any>?, BridgeReply?) -> Unit
  ) {
    getOneAccountLoginSecret({
      // The helper's order is (appId, authInfo), so the client id goes before the token here.
      loginMergeSecretWithApple(auto, portal, appleClientId, idToken)
    }, callback)
  }

  override fun loginWithWechat(
    auto: Boolean,
    portal: String,
    unionId: String,
    openId: String,
    deviceId: Number?,
    snsAppId: String?,
    snsAccessToken: String?,
    snsExpiresIn: String?,
    callback: (Map<String, Any>?, BridgeReply?) -> Unit
  ) {
    getOneAccountLoginSecret({
      // The helper takes the access token before the app id, the reverse of this method's
      // parameters.
      loginMergeSecretWithWechat(auto, portal, openId, unionId, deviceId, snsAccessToken, snsAppId, snsExpiresIn)
    }, callback)
  }

  override fun userProviderDidRefreshTenantInfo(callback: (BridgeReply?) -> Unit) {
    launchGlobalDefault {
      try {
        val res = RustLibManager.account.refreshOrgInfo()
        if (res.isSuccess) {
          callback(null)
        } else {
          callback(BridgeReply(res.errorMessage, errno = res.errorCode))
        }
      } catch (e: Exception) {
        callback(BridgeReply(e.message ?: e::class.simpleName))
      }
    }
  }

  override fun userProviderDidGetLoginSecretByEmailPassword(
    email: String,
    password: String,
    callback: (Map<String, Any>?, BridgeReply?) -> Unit
  ) {
    launchGlobalDefault {
      try {
        val res =
          RustLibManager.account.getLoginSecret(GdAccountLoginType.EMAIL_PWD, mapOf("email" to email, "password" to password))
        if (res.isSuccess) {
          val content = res.content
          // An empty body is treated as a failure here even though the request succeeded.
          if (content == null || content.isEmpty()) {
            callback(null, BridgeReply("content is null"))
          } else {
            callback(JsonManager.getDefault().toMap(content), null)
          }
        } else {
          callback(null, BridgeReply(res.errorMessage, res.errorCode))
        }
      } catch (e: Exception) {
        callback(null, BridgeReply(e.message ?: e::class.simpleName))
      }
    }
  }

  override fun unsupportedOneStepMatting(callback: (Any?, Any?, Any?, BridgeReply?) -> Unit) {
    callback(null, null, null, BridgeReply("未实现"))
  }

  override fun loginWithPhoneNumVerify(
    auto: Boolean,
    portal: String,
    preloginToken: String,
    callback: (Map<String, Any>?, BridgeReply?) -> Unit
  ) {
    getOneAccountLoginSecret({
      loginMergeSecretWithPhoneNumVerify(auto, portal, preloginToken)
    }, callback)
  }

  override fun loginWithVerifyCode(
    auto: Boolean,
    portal: String,
    phone: String,
    verifyCode: String,
    mobileAreaCode: String,
    callback: (Map<String, Any>?, BridgeReply?) -> Unit
  ) {
    getOneAccountLoginSecret({
      // The helper takes the area code before the code, the reverse of this method's parameters.
      loginMergeSecretWithVerifyCode(auto, portal, phone, mobileAreaCode, verifyCode)
    }, callback)
  }

  override fun unsupportedMattingPage(type: Number, callback: (Any?, Any?, BridgeReply?) -> Unit) {
    callback(null, null, BridgeReply("未实现"))
  }

  override fun unsupportedCallbackOnly(callback: (Any?, BridgeReply?) -> Unit) {
    callback(null, BridgeReply("未实现"))
  }

  override fun unsupportedAuthCode(
    auto: Boolean,
    portal: String,
    authCode: String,
    appId: String?,
    formId: String?,
    callback: (Any?, BridgeReply?) -> Unit
  ) {
    callback(null, BridgeReply("未实现"))
  }

  override fun loginWithQq(
    auto: Boolean,
    portal: String,
    openId: String,
    unionId: String,
    deviceId: Number?,
    snsAppId: String?,
    snsAccessToken: String?,
    snsExpiresIn: String?,
    callback: (Map<String, Any>?, BridgeReply?) -> Unit
  ) {
    getOneAccountLoginSecret({
      // Same swap as the Wechat path: access token before app id.
      loginMergeSecretWithQq(auto, portal, openId, unionId, deviceId, snsAccessToken, snsAppId, snsExpiresIn)
    }, callback)
  }

  override fun userProviderDidVerifyEmailCode(
    email: String,
    verifyCode: String,
    callback: (Map<String, Any>?, BridgeReply?) -> Unit
  ) {
    launchGlobalDefault {
      try {
        val res = RustLibManager.account.verifyEmailVerifyCode(verifyCode, email)
        if (res.isSuccess) {
          val content = res.content
          if (content == null || content.isEmpty()) {
            callback(null, BridgeReply("content is null"))
          } else {
            callback(JsonManager.getDefault().toMap(content), null)
          }
        } else {
          callback(null, BridgeReply(res.errorMessage, res.errorCode))
        }
      } catch (e: Exception) {
        callback(null, BridgeReply(e.message ?: e::class.simpleName))
      }
    }
  }

  override fun unsupportedAction(callback: (Any?, BridgeReply?) -> Unit) {
    callback(null, BridgeReply("未实现"))
  }

  override fun loginWithFacebook(auto: Boolean, portal: String, token: String, callback: (Map<String, Any>?, BridgeReply?) -> Unit) {
    getOneAccountLoginSecret({
      loginMergeSecretWithFacebook(auto, portal, token)
    }, callback)
  }

  override fun loginWithEmailPassword(
    portal: String,
    email: String,
    password: String,
    callback: (Map<String, Any>?, BridgeReply?) -> Unit
  ) {
    getOneAccountLoginSecret({
      loginMergeSecretWithEmailPwd(portal, email, password)
    }, callback)
  }

  override fun loginWithPassword(
    portal: String,
    phone: String,
    password: String,
    mobileAreaCode: String,
    type: String?,
    callback: (Map<String, Any>?, BridgeReply?) -> Unit
  ) {
    getOneAccountLoginSecret({
      // The helper takes the area code before the password, the reverse of this method's
      // parameters.
      loginMergeSecretWithPassword(portal, phone, mobileAreaCode, password, type)
    }, callback)
  }

  override fun userProviderDidLogout(callback: (BridgeReply?) -> Unit) {
    launchGlobalDefault {
      try {
        RustLibManager.account.logout()
        callback(null)
      } catch (e: Exception) {
        callback(BridgeReply(e.message ?: e::class.simpleName))
      }
    }
  }

  override fun userProviderDidResetEmailPassword(
    email: String,
    verifyCode: String,
    password: String,
    callback: (BridgeReply?) -> Unit
  ) {
    launchGlobalDefault {
      try {
        val res = RustLibManager.account.resetEmailPwd(verifyCode, password, email)
        if (res.isSuccess) {
          callback(null)
        } else {
          callback(BridgeReply(res.errorMessage, errno = res.errorCode))
        }
      } catch (e: Exception) {
        callback(BridgeReply(e.message ?: e::class.simpleName))
      }
    }
  }

  override fun unsupportedLoginType(loginType: Number, callback: (Any?, BridgeReply?) -> Unit) {
    callback(null, BridgeReply("未实现"))
  }

  override fun loginWithGoogle(auto: Boolean, portal: String, token: String, callback: (Map<String, Any>?, BridgeReply?) -> Unit) {
    getOneAccountLoginSecret({
      loginMergeSecretWithGoogle(auto, portal, token)
    }, callback)
  }

  override fun userProviderDidNotifyNeedUpdate(callback: (BridgeReply?) -> Unit) {
    launchGlobalDefault {
      try {
        // The result object is discarded, so a failed refresh still reports success. Only a thrown
        // exception reaches the callback as an error.
        RustLibManager.account.refreshUserInfo()
        callback(null)
      } catch (e: Exception) {
        callback(BridgeReply(e.message ?: e::class.simpleName))
      }
    }
  }

  override fun unsupportedApple(callback: (Any?, Any?, BridgeReply?) -> Unit) {
    callback(null, null, BridgeReply("Android 不支持 Apple 授权！"))
  }

  override fun userProviderDidLoginToTenant(
    tenantId: String,
    type: Number,
    callback: (BridgeReply?) -> Unit
  ) {
    // Unknown numbers and 0 both resolve to NONE, whose toRust() is null, so the error callback
    // fires synchronously on the caller's thread and no coroutine is started.
    val loginType = AccountLoginType.fromIntValue(type).toRust() ?: run {
      callback(BridgeReply("loginType only support email_pwd(2) and google(3),current is $type"))
      return
    }
    launchGlobalDefault {
      try {
        val bridge = RustLibManager
        val res = bridge.account.orgLogin(loginType, tenantId)
        if (res.isSuccess) {
          // A successful orgLogin counts only if org info is readable afterward.
          if (bridge.account.getRawOrgInfo() == null) {
            callback(BridgeReply("rawOrgInfo is null"))
          } else {
            callback(null)
          }
        } else {
          callback(BridgeReply(res.errorMessage, errno = res.errorCode))
        }
      } catch (e: Exception) {
        callback(BridgeReply(e.message ?: e::class.simpleName))
      }
    }
  }

  enum class AccountLoginType(val intValue: Int) {
    // 不做处理
    NONE(0),

    // 密码 + 手机号
    PASSWORD(1),

    // 验证码 + 手机号
    VERIFY_CODE(2),

    // 密码 + 邮箱
    EMAIL_PWD(3),

    // 输入账号
    IDENTIFIER(4),

    // 验证码 + 邮箱
    EMAIL_VERIFY_CODE(5),

    // 手机一键登录
    PHONE_NUMBER_VERIFY(6),

    // 苹果登录
    APPLE(7),

    // google登录
    GOOGLE(8),

    // facebook登录
    FACEBOOK(9),

    // qq 登录
    QQ(10),

    // wechat 登录
    WECHAT(11),

    // weibo登录
    WEIBO(12);

    companion object {
      /**
       * intValue must stay unique, since associateBy keeps only the last constant per key.
       */
      private val byIntValue = values().associateBy { it.intValue }

      /**
       * The number is truncated with toInt(), so 3.9 maps to EMAIL_PWD(3). Any value without an
       * entry becomes NONE.
       */
      fun fromIntValue(n: Number): AccountLoginType {
        return byIntValue[n.toInt()] ?: NONE
      }
    }

    /**
     * Every constant except NONE has a Rust counterpart. A null return means the type cannot be
     * sent.
     */
    fun toRust(): GdAccountLoginType? {
      return when (this) {
        PASSWORD -> GdAccountLoginType.PASSWORD
        VERIFY_CODE -> GdAccountLoginType.VERIFY_CODE
        EMAIL_PWD -> GdAccountLoginType.EMAIL_PWD
        IDENTIFIER -> GdAccountLoginType.IDENTIFIER
        EMAIL_VERIFY_CODE -> GdAccountLoginType.EMAIL_VERIFY_CODE
        PHONE_NUMBER_VERIFY -> GdAccountLoginType.PHONE_NUM_VERIFY
        APPLE -> GdAccountLoginType.APPLE
        GOOGLE -> GdAccountLoginType.GOOGLE
        FACEBOOK -> GdAccountLoginType.FACEBOOK
        QQ -> GdAccountLoginType.QQ
        WECHAT -> GdAccountLoginType.WECHAT
        WEIBO -> GdAccountLoginType.WEIBO
        else -> null
      }
    }
  }
}
