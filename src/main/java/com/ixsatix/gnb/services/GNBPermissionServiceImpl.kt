/*
 * Connects permission queries to one PermissionServiceObserver and announces permission changes to
 * the web layer. Typed methods forward straight to the observer. The map variants read their input
 * from a loosely typed map and pack the observer's answer and error into a result map through
 * ResultUtils.resultWithData. With no observer set, calls are dropped and callbacks never run.
 */
package com.ixsatix.gnb.services

import com.ixsatix.gnb.c.ResultUtils
import com.ixsatix.module.common.events.web.NativeToWebEvent
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GNBPermissionServiceImpl: PermissionService {
    override var observer: PermissionServiceObserver? = null

    override fun getList(callback: GetListCallBack) {
        observer?.permissionProviderDidGetList(callback)
    }

    override fun getListWithMap(map: Map<String, Any?>, callback: CallBack<Map<String, Any?>>) {
        observer?.permissionProviderDidGetList { codes, error ->
            val data = hashMapOf<String, Any?>("codes" to codes)
            val result = ResultUtils.resultWithData(data, error)
            callback.invoke(result)
        }
    }

    override fun hasPermission(code: String, callback: HasPermissionCallBack) {
        observer?.permissionProviderDidHasPermission(code, callback)
    }

    override fun hasPermissionWithMap(map: Map<String, Any?>, callback: CallBack<Map<String, Any?>>) {
        // Throws if "code" is missing or is not a String.
        val code = map["code"] as String
        observer?.permissionProviderDidHasPermission(code) { has, error ->
            val data = hashMapOf<String, Any?>("has" to has)
            val result = ResultUtils.resultWithData(data, error)
            callback.invoke(result)
        }
    }

    @Throws(JSONException::class)
    override fun postPermissionsDidChangeEvent(codes: List<String>) {
        val data = JSONObject().apply {
            put("codes", JSONArray(codes))
        }
        // For codes ["a","b"] the payload holds eventName "permission.permissionsDidChange" and
        // data {"codes":["a","b"]}.
        val wrap = JSONObject().apply {
            put("eventName", "permission.permissionsDidChange")
            put("data", data)
        }
        val json = wrap.toString()
        val event = NativeToWebEvent(json)
        EventBus.getDefault().post(event)
    }
}
