package app.bridge3

import app.callback.ResultCallback
import org.greenrobot.eventbus.EventBus
import app.event.EventMessage
import org.json.JSONArray
import org.json.JSONObject

class PermissionHandler : PermissionBridge {
    fun getHandler(): PermissionModule? {
        return null
    }

    override fun requestPermission(map: Map<String, Any?>, callback: ResultCallback) {
        getHandler()
    }

    override fun checkPermission(map: Map<String, Any?>, callback: ResultCallback) {
        getHandler()
    }

    override fun openPermissionSettings(map: Map<String, Any?>, callback: ResultCallback) {
        // The cast throws when "code" is missing or not a string.
        val code = map.get("code") as String
        getHandler()
    }

    /**
     * The codes list is wrapped in a JSONArray, so an empty list posts an empty array rather than
     * omitting the key.
     */
    override fun postPermissionsDidChangeEvent(codes: List<String>) {
        val data = JSONObject()
        data.put("codes", JSONArray(codes))
        val event = JSONObject()
        event.put("eventName", "permission.permissionsDidChange")
        event.put("data", data)
        EventBus.getDefault().post(EventMessage(event.toString()))
    }
}
