package com.ixsatix.flutter.plugin

import androidx.annotation.Keep

import com.ixsatix.annotations.FlutterCall
import com.ixsatix.annotations.FlutterPlugin

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

@Keep
@FlutterPlugin("user")
class UserPlugin {

    companion object {
        private const val METHOD_ACCOUNT_TYPE = "accountType"
        private const val METHOD_ASYNC_FETCH_LOGIN_SECRET = "asyncFetchLoginSecret"
        private const val METHOD_BIND_EMAIL = "bindEmail"
        private const val METHOD_CACHED_TENANT_INFO = "cachedTenantInfo"
        private const val METHOD_CACHED_USER_INFO = "cachedUserInfo"
        private const val METHOD_CLOSE_JVERIFY_LOGIN_PAGE = "closeJverifyLoginPage"
        private const val METHOD_GET_BIND_STATE = "getBindState"
        private const val METHOD_GET_EMAIL_BIND_STATUS = "getEmailBindStatus"
        private const val METHOD_GET_EMAIL_VERIFY_CODE = "getEmailVerifyCode"
        private const val METHOD_IS_LOGIN = "isLogin"
        private const val METHOD_LAST_USER_INFO = "lastUserInfo"
        private const val METHOD_LOGIN = "login"
        private const val METHOD_LOGIN_INDIVIDUAL = "loginIndividual"
        private const val METHOD_LOGIN_TENANT = "loginTenant"
        private const val METHOD_LOGOUT = "logout"
        private const val METHOD_QUERY_MOBILE_BIND_STATUS = "queryMobileBindStatus"
        private const val METHOD_REFRESH_TENANT_INFO = "refreshTenantInfo"
        private const val METHOD_REFRESH_USER_INFO = "refreshUserInfo"
        private const val METHOD_REGISTER = "register"
        private const val METHOD_REGISTER_WITHOUT_LOGIN = "registerWithoutLogin"
        private const val METHOD_REMOVE_LAST_USER_INFO = "removeLastUserInfo"
        private const val METHOD_RESET_PWD = "resetPwd"
        private const val METHOD_SHOW_JVERIFY_LOGIN_PAGE = "showJverifyLoginPage"
        private const val METHOD_SUPPORTED_LOGIN_TYPES = "supportedLoginTypes"
        private const val METHOD_SWITCH_TO_USER = "switchToUser"
        private const val METHOD_UNBIND_EMAIL = "unbindEmail"
        private const val METHOD_USER_INFO = "userInfo"
        private const val METHOD_USER_LOGIN = "userLogin"
        private const val METHOD_VERIFY_CODE = "verifyCode"
        private const val METHOD_VERIFY_EMAIL_CODE = "verifyEmailCode"
        private const val METHOD_VERIFY_PWD = "verifyPwd"
    }

    private fun emailRegister(call: MethodCall, result: MethodChannel.Result) {
        result.error("-1", "方法不允许，请调用 GNB 接口", null)
    }

    private fun otherRegister(call: MethodCall, result: MethodChannel.Result) {
        result.error("-1", "方法不允许，请调用 GNB 接口", null)
    }

    /**
     * Replying through result.error completes the Dart side's Future with a PlatformException
     * carrying code "-1". Each handler replies exactly once, as a MethodChannel.Result requires.
     */
    @FlutterCall(METHOD_ACCOUNT_TYPE)
    fun accountType(call: MethodCall, result: MethodChannel.Result) {
        result.error("-1", "方法不允许，请调用 GNB 接口", null)
    }

    @FlutterCall(METHOD_ASYNC_FETCH_LOGIN_SECRET)
    fun asyncFetchLoginSecret(call: MethodCall, result: MethodChannel.Result) {
        result.error("-1", "方法不允许，请调用 GNB 接口", null)
    }

    @FlutterCall(METHOD_BIND_EMAIL)
    fun bindEmail(call: MethodCall, result: MethodChannel.Result) {
        result.error("-1", "方法不允许，请调用 GNB 接口", null)
    }

    @FlutterCall(METHOD_CLOSE_JVERIFY_LOGIN_PAGE)
    fun closeJverifyLoginPage(call: MethodCall, result: MethodChannel.Result) {
        result.error("-1", "方法不允许，请调用 GNB 接口", null)
    }

    @FlutterCall(METHOD_GET_BIND_STATE)
    fun getBindState(call: MethodCall, result: MethodChannel.Result) {
        result.error("-1", "方法不允许，请调用 GNB 接口", null)
    }

    /**
     * Routing uses "cachedUserInfo", which is distinct from "userInfo" and "lastUserInfo".
     */
    @FlutterCall(METHOD_CACHED_USER_INFO)
    fun getCachedUserInfo(call: MethodCall, result: MethodChannel.Result) {
        result.error("-1", "方法不允许，请调用 GNB 接口", null)
    }

    @FlutterCall(METHOD_GET_EMAIL_BIND_STATUS)
    fun getEmailBindStatus(call: MethodCall, result: MethodChannel.Result) {
        result.error("-1", "方法不允许，请调用 GNB 接口", null)
    }

    @FlutterCall(METHOD_GET_EMAIL_VERIFY_CODE)
    fun getEmailVerifyCode(call: MethodCall, result: MethodChannel.Result) {
        result.error("-1", "方法不允许，请调用 GNB 接口", null)
    }

    @FlutterCall(METHOD_LAST_USER_INFO)
    fun getLastUserInfo(call: MethodCall, result: MethodChannel.Result) {
        result.error("-1", "方法不允许，请调用 GNB 接口", null)
    }

    /**
     * Routing uses "queryMobileBindStatus", not the function name.
     */
    @FlutterCall(METHOD_QUERY_MOBILE_BIND_STATUS)
    fun getMobileBindStatus(call: MethodCall, result: MethodChannel.Result) {
        result.error("-1", "方法不允许，请调用 GNB 接口", null)
    }

    /**
     * Routing uses "verifyCode", not the function name.
     */
    @FlutterCall(METHOD_VERIFY_CODE)
    fun getMobileVerifyCode(call: MethodCall, result: MethodChannel.Result) {
        result.error("-1", "方法不允许，请调用 GNB 接口", null)
    }

    /**
     * Routing uses "supportedLoginTypes", not the function name.
     */
    @FlutterCall(METHOD_SUPPORTED_LOGIN_TYPES)
    fun getSupportedSocialTypes(call: MethodCall, result: MethodChannel.Result) {
        result.error("-1", "方法不允许，请调用 GNB 接口", null)
    }

    /**
     * Routing uses "cachedTenantInfo"; "refreshTenantInfo" goes to a separate handler.
     */
    @FlutterCall(METHOD_CACHED_TENANT_INFO)
    fun getTenantInfo(call: MethodCall, result: MethodChannel.Result) {
        result.error("-1", "方法不允许，请调用 GNB 接口", null)
    }

    @FlutterCall(METHOD_USER_INFO)
    fun getUserInfo(call: MethodCall, result: MethodChannel.Result) {
        result.error("-1", "方法不允许，请调用 GNB 接口", null)
    }

    @FlutterCall(METHOD_IS_LOGIN)
    fun isLogin(call: MethodCall, result: MethodChannel.Result) {
        result.error("-1", "方法不允许，请调用 GNB 接口", null)
    }

    /**
     * Login and logout reject like the rest, so Dart code awaiting them must handle the
     * PlatformException.
     */
    @FlutterCall(METHOD_LOGIN)
    fun login(call: MethodCall, result: MethodChannel.Result) {
        result.error("-1", "方法不允许，请调用 GNB 接口", null)
    }

    @FlutterCall(METHOD_LOGIN_INDIVIDUAL)
    fun loginIndividual(call: MethodCall, result: MethodChannel.Result) {
        result.error("-1", "方法不允许，请调用 GNB 接口", null)
    }

    @FlutterCall(METHOD_LOGIN_TENANT)
    fun loginTenant(call: MethodCall, result: MethodChannel.Result) {
        result.error("-1", "方法不允许，请调用 GNB 接口", null)
    }

    @FlutterCall(METHOD_LOGOUT)
    fun logout(call: MethodCall, result: MethodChannel.Result) {
        result.error("-1", "方法不允许，请调用 GNB 接口", null)
    }

    @FlutterCall(METHOD_REFRESH_TENANT_INFO)
    fun refreshTenantInfo(call: MethodCall, result: MethodChannel.Result) {
        result.error("-1", "方法不允许，请调用 GNB 接口", null)
    }

    @FlutterCall(METHOD_REFRESH_USER_INFO)
    fun refreshUserInfo(call: MethodCall, result: MethodChannel.Result) {
        result.error("-1", "方法不允许，请调用 GNB 接口", null)
    }

    @FlutterCall(METHOD_REGISTER)
    fun register(call: MethodCall, result: MethodChannel.Result) {
        result.error("-1", "方法不允许，请调用 GNB 接口", null)
    }

    @FlutterCall(METHOD_REGISTER_WITHOUT_LOGIN)
    fun registerWithoutLogin(call: MethodCall, result: MethodChannel.Result) {
        result.error("-1", "方法不允许，请调用 GNB 接口", null)
    }

    @FlutterCall(METHOD_REMOVE_LAST_USER_INFO)
    fun removeLastUserInfo(call: MethodCall, result: MethodChannel.Result) {
        result.error("-1", "方法不允许，请调用 GNB 接口", null)
    }

    @FlutterCall(METHOD_RESET_PWD)
    fun resetPwd(call: MethodCall, result: MethodChannel.Result) {
        result.error("-1", "方法不允许，请调用 GNB 接口", null)
    }

    @FlutterCall(METHOD_SHOW_JVERIFY_LOGIN_PAGE)
    fun showJverifyLoginPage(call: MethodCall, result: MethodChannel.Result) {
        result.error("-1", "方法不允许，请调用 GNB 接口", null)
    }

    @FlutterCall(METHOD_SWITCH_TO_USER)
    fun switchToUser(call: MethodCall, result: MethodChannel.Result) {
        result.error("-1", "方法不允许，请调用 GNB 接口", null)
    }

    @FlutterCall(METHOD_UNBIND_EMAIL)
    fun unbindEmail(call: MethodCall, result: MethodChannel.Result) {
        result.error("-1", "方法不允许，请调用 GNB 接口", null)
    }

    /**
     * "userLogin", "login", "loginIndividual" and "loginTenant" are separate channel names, and
     * all four reject identically.
     */
    @FlutterCall(METHOD_USER_LOGIN)
    fun userLogin(call: MethodCall, result: MethodChannel.Result) {
        result.error("-1", "方法不允许，请调用 GNB 接口", null)
    }

    @FlutterCall(METHOD_VERIFY_EMAIL_CODE)
    fun verifyEmailCode(call: MethodCall, result: MethodChannel.Result) {
        result.error("-1", "方法不允许，请调用 GNB 接口", null)
    }

    @FlutterCall(METHOD_VERIFY_PWD)
    fun verifyPwd(call: MethodCall, result: MethodChannel.Result) {
        result.error("-1", "方法不允许，请调用 GNB 接口", null)
    }
}
