/*
 * Bridges permission queries to a PermissionModule set through setCallback and pushes permission
 * change notices out over the default EventBus. requestPermission, checkPermission and
 * openPermissionSettings each call one module method. Each answers with buildResponse over a map
 * that is empty or holds "codes" or "has". With no module set, those calls do nothing and never
 * invoke their callbacks; the event poster works regardless.
 */
package app.bridge3

import app.callback.ResultCallback
import org.greenrobot.eventbus.EventBus
import app.event.EventMessage
import json.JsonUtils
import org.json.JSONArray
import org.json.JSONObject

class PermissionHandler : PermissionBridge {
    private var handler: PermissionModule? = null

    fun getHandler(): PermissionModule? {
        return handler
    }

    fun setCallback(handler: PermissionModule?) {
        this.handler = handler
    }

    override fun requestPermission(map: Map<String, Any?>, callback: ResultCallback) {
        getHandler()?.permissionProviderDidRefresh { error ->
            callback.invoke(JsonUtils.buildResponse(hashMapOf(), error))
        }
    }

    override fun checkPermission(map: Map<String, Any?>, callback: ResultCallback) {
        getHandler()?.permissionProviderDidGetList { codes, error ->
            callback.invoke(JsonUtils.buildResponse(hashMapOf("codes" to codes), error))
        }
    }

    override fun openPermissionSettings(map: Map<String, Any?>, callback: ResultCallback) {
        // Throws if "code" is missing or not a String; the boolean from
        // permissionProviderDidHasPermission comes back under "has".
        val code = map.get("code") as String
        getHandler()?.permissionProviderDidHasPermission(code) { has, error ->
            callback.invoke(JsonUtils.buildResponse(hashMapOf("has" to has), error))
        }
    }

    override fun postPermissionsDidChangeEvent(codes: List<String>) {
        val data = JSONObject()
        // The codes list is wrapped as a JSON array under "codes" in the event data.
        data.put("codes", JSONArray(codes))
        val event = JSONObject()
        event.put("eventName", "permission.permissionsDidChange")
        event.put("data", data)
        EventBus.getDefault().post(EventMessage(event.toString()))
    }
}
