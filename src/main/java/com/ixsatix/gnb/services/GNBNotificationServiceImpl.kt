/*
 * Forwards outgoing messages, given either as a typed call or as a string-keyed map, to a
 * NotificationProvider held in observer. Incoming messages are announced as a
 * notification.messageOnReceive event on the default EventBus. With a null observer, no provider
 * call happens and no callback fires.
 */
package com.ixsatix.gnb.services

import com.ixsatix.foundations.sdk.json.JsonHelper
import com.ixsatix.gnb.error.CallbackError
import com.ixsatix.gnb.util.ResultUtils
import com.ixsatix.module.common.events.web.NativeToWebEvent
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class GNBNotificationServiceImpl : NotificationService {

    override var observer: NotificationProvider? = null

    override fun postMessage(
        body: Map<String, Any?>?,
        callback: (error: CallbackError?) -> Unit,
    ) {
        this.observer?.notificationProviderDidPostMessage(body, callback)
    }

    override fun postMessageOnReceiveEvent(body: Map<String, Any?>) {
        val dataObject = JSONObject()
        // The body map is converted to a JSON object and nested under data.body in the event
        // envelope.
        dataObject.put("body", JsonHelper.get().toJSONObject(body))

        val typeObject = JSONObject()
        typeObject.put("eventName", "notification.messageOnReceive")
        typeObject.put("data", dataObject)

        EventBus.getDefault().post(NativeToWebEvent(typeObject.toString()))
    }

    override fun postMessageWithMap(
        map: Map<String, Any?>,
        callback: (Map<String, Any?>) -> Unit,
    ) {
        // The body entry goes through a JSON round trip and comes back as a map before it is
        // forwarded.
        val json = JsonHelper.get().toJsonString(map["body"])
        val body = JsonHelper.get().gsonToMapsFixNum(json)

        this.observer?.notificationProviderDidPostMessage(body) { error ->

            val hashMap = hashMapOf<String, Any?>()

            // The data map stays empty, so only the error carries the outcome.
            val result = ResultUtils.resultWithData(hashMap, error)
            callback(result)
        }
    }

}
