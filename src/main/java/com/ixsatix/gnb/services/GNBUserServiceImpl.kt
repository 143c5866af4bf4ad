/*
 * Forwards user-account requests (fetch user info, logout, update notice, open login) to whatever
 * observer is set, and announces login success and user-info changes to the web layer through the
 * default EventBus. Each plain method hands its callback to the observer unchanged. Each "WithMap"
 * variant wraps the observer's reply with ResultUtils.resultWithData, so map-based callers always
 * get a map back. While no observer is set, every request method returns without ever calling its
 * callback, so the observer must be assigned before requests arrive.
 */
package com.ixsatix.gnb.services

import com.ixsatix.gnb.error.CallbackError
import com.ixsatix.gnb.utils.ResultUtils
import com.ixsatix.gnb.models.GNBTenantUserModel
import com.ixsatix.module.common.events.web.NativeToWebEvent
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class GNBUserServiceImpl : GNBUserService {

    /**
     * Assigned by the owner of this service; while it is null, all eight request methods do
     * nothing and their callbacks never run.
     */
    override var observer: UserProviderObserver? = null

    override fun fetchUserInfo(callback: (GNBTenantUserModel?, CallbackError?) -> Unit) {
        observer?.userProviderDidFetchUserInfo(callback)
    }

    override fun fetchUserInfoWithMap(
        map: Map<String, Any?>,
        callback: (Map<String, Any?>) -> Unit
    ) {
        // The user model, which may be null when an error comes back, is converted to a map under
        // the key "userInfo" and merged with the error into one result map.
        observer?.userProviderDidFetchUserInfo { userInfo, error ->
            val resultMap = HashMap<String, Any?>()
            resultMap["userInfo"] = ResultUtils.covertModelToMap(userInfo)
            callback(ResultUtils.resultWithData(resultMap, error))
        }
    }

    override fun logout(callback: (CallbackError?) -> Unit) {
        observer?.userProviderDidLogout(callback)
    }

    override fun logoutWithMap(
        map: Map<String, Any?>,
        callback: (Map<String, Any?>) -> Unit
    ) {
        observer?.userProviderDidLogout { error ->
            val resultMap = HashMap<String, Any?>()
            // Logout carries no payload, so an empty map goes in and only the error is folded into
            // the result.
            callback(ResultUtils.resultWithData(resultMap, error))
        }
    }

    override fun notifyNeedUpdate(callback: (CallbackError?) -> Unit) {
        observer?.userProviderDidNotifyNeedUpdate(callback)
    }

    override fun notifyNeedUpdateWithMap(
        map: Map<String, Any?>,
        callback: (Map<String, Any?>) -> Unit
    ) {
        observer?.userProviderDidNotifyNeedUpdate { error ->
            val resultMap = HashMap<String, Any?>()
            // Same empty-payload pattern as logoutWithMap: the caller learns only whether an error
            // occurred.
            callback(ResultUtils.resultWithData(resultMap, error))
        }
    }

    override fun openLogin(source: String?, callback: (CallbackError?) -> Unit) {
        observer?.userProviderDidOpenLogin(source, callback)
    }

    override fun openLoginWithMap(
        map: Map<String, Any?>,
        callback: (Map<String, Any?>) -> Unit
    ) {
        // A missing "source" key gives null, which is passed on as is; a value that is not a
        // String makes this cast throw ClassCastException before the observer is reached.
        val source: String? = map["source"] as String?
        observer?.userProviderDidOpenLogin(source, { error ->
            val resultMap = HashMap<String, Any?>()
            callback(ResultUtils.resultWithData(resultMap, error))
        })
    }

    /**
     * Sends the JSON string {"eventName":"user.loginDidSuccess","data":{}} to every subscriber of
     * NativeToWebEvent on the default bus; the data object is always empty.
     */
    override fun postLoginDidSuccessEvent() {
        val data = JSONObject()
        val loginSuccessCallbackPack = JSONObject()
        loginSuccessCallbackPack.put("eventName", "user.loginDidSuccess")
        loginSuccessCallbackPack.put("data", data)
        val json: String = loginSuccessCallbackPack.toString()
        EventBus.getDefault().post(NativeToWebEvent(json))
    }

    /**
     * Uses the same envelope as postLoginDidSuccessEvent, but the event name is
     * "user.userInfoDidChange".
     */
    override fun postUserInfoDidChangeEvent() {
        val data = JSONObject()
        val userInfoDidChangeCallbackPack = JSONObject()
        userInfoDidChangeCallbackPack.put("eventName", "user.userInfoDidChange")
        userInfoDidChangeCallbackPack.put("data", data)
        val json = userInfoDidChangeCallbackPack.toString()
        EventBus.getDefault().post(NativeToWebEvent(json))
    }
}
