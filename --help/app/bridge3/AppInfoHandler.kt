package app.bridge3

import app.callback.ResultCallback
import org.greenrobot.eventbus.EventBus
import json.JsonUtils.buildResponse
import app.event.EventMessage
import org.json.JSONObject

/**
 * Each bridge call is forwarded to the module set through setCallback. Until one is set, calls
 * return without ever invoking the callback.
 */
class AppInfoHandler : AppBridge {
    private var handler: LoginBridge? = null

    /**
    获取应用信息
     */
    override fun getAppState(map: Map<String, Any?>, callback: ResultCallback) {
        // The reply is built inside the module's callback, so the response goes out only when the
        // module answers.
        getHandler()?.onLoginFailure { userAgent, bridgeReply ->
            val data = HashMap<String, Any?>()
            data["userAgent"] = userAgent
            val response = buildResponse(data, bridgeReply)
            callback(response)
        }
    }

    override fun setAppState(map: Map<String, Any?>, callback: ResultCallback) {
        // The cast throws if "url" is absent or not a string, before the module is reached.
        val url = map.get("url") as String
        getHandler()?.verifyLogin(url) { bridgeReply ->
            val data = HashMap<String, Any?>()
            val response = buildResponse(data, bridgeReply)
            callback(response)
        }
    }

    override fun onEvent(map: Map<String, Any?>, callback: ResultCallback) {
        getHandler()?.onLoginCancel { channelId, bridgeReply ->
            val data = HashMap<String, Any?>()
            data["channelId"] = channelId
            val response = buildResponse(data, bridgeReply)
            callback(response)
        }
    }

    override fun emitEvent(map: Map<String, Any?>, callback: ResultCallback) {
        getHandler()?.onLoginSuccess { isAgreed, bridgeReply ->
            val data = HashMap<String, Any?>()
            data["isAgreed"] = isAgreed
            val response = buildResponse(data, bridgeReply)
            callback(response)
        }
    }

    fun getHandler(): LoginBridge? {
        return handler
    }

    override fun setCallback(module: LoginBridge?) {
        handler = module
    }

    /**
     * Events are posted as a JSON string with "eventName" and "data" keys. The data object is
     * empty here.
     */
    override fun postAgreePrivacyPolicyEvent() {
        val data = JSONObject()
        val event = JSONObject()
        event.put("eventName", "application.agreePrivacyPolicy")
        event.put("data", data)
        EventBus.getDefault().post(EventMessage(event.toString()))
    }
}
