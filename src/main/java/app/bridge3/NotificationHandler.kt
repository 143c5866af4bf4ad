/*
 * Carries notification messages both ways between the bridge and a NotificationService.
 * sendMessage turns the body into a map by a JSON round trip, forwards it, and answers with empty
 * params plus the service's error, while received messages are broadcast as EventBus events. Until
 * setCallback supplies the service, sendMessage never answers.
 */
package app.bridge3

import app.callback.ResultCallback
import com.ixsatix.foundations.sdk.json.JsonHelper as JsonManager
import app.event.EventMessage
import json.JsonUtils
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class NotificationHandler : MessageBridge {

    var service: NotificationService? = null
        private set

    fun setCallback(service: NotificationService?) {
        this.service = service
    }

    override fun sendMessage(map: Map<String, Any?>, callback: ResultCallback) {
        val bodyStr = JsonManager.getInstance().toJson(map["body"])
        val body = JsonManager.getInstance().toMap<Any?>(bodyStr)
        val action = service
        action?.notificationProviderDidPostMessage(body) { error ->
            callback.invoke(JsonUtils.buildResponse(hashMapOf(), error))
        }
    }

    @Throws(JSONException::class)
    override fun postMessageOnReceiveEvent(body: Map<String, Any?>) {
        // Incoming messages have no callback: the body is nested under data as mapToJson renders
        // it, and the event name tells subscribers its kind.
        val json = JSONObject().apply {
            put("eventName", "notification.messageOnReceive")
            put("data", JSONObject().apply {
                put("body", JsonManager.getInstance().mapToJson(body))
            })
        }.toString()

        EventBus.getDefault().post(EventMessage(json))
    }

}
