package app.bridge3

import app.callback.ResultCallback
import org.greenrobot.eventbus.EventBus
import app.event.EventMessage
import json.JsonUtils
import org.json.JSONObject
import app.reply.BridgeReply

class StatusBridge : StatusBridgeApi {

    var handler: FileBridge? = null
        private set

    /**
     * Both heights are passed through unchanged under their own keys alongside the ack.
     */
    private fun respondSafeArea(
        callback: ResultCallback,
        statusBarHeight: Number?,
        safeAreaBottomHeight: Number?,
        ack: BridgeReply?
    ) {
        val response: MutableMap<String, Any?> = HashMap()
        response["statusBarHeight"] = statusBarHeight
        response["safeAreaBottomHeight"] = safeAreaBottomHeight
        callback.invoke(JsonUtils.buildResponse(response, ack))
    }

    private fun respondEmptyStatus(callback: ResultCallback, ack: BridgeReply?) {
        val response: MutableMap<String, Any?> = HashMap()
        callback.invoke(JsonUtils.buildResponse(response, ack))
    }

    override fun setTitle(params: Map<String, Any?>, sendResult: ResultCallback) {
        // "title" must be a String, or the cast throws before the handler runs.
        val title = params["title"] as String
        handler?.readFile(title) { ack -> respondEmptyStatus(sendResult, ack) }
    }

    /**
     * This bridge stores its handler through registerObserver rather than setCallback. Until it is
     * called, every request returns without a reply.
     */
    override fun registerObserver(handler: FileBridge) {
        this.handler = handler
    }

    override fun getSafeArea(params: Map<String, Any?>, sendResult: ResultCallback) {
        handler?.setCallback { statusBarHeight, safeAreaBottomHeight, ack ->
            respondSafeArea(
                sendResult,
                statusBarHeight,
                safeAreaBottomHeight,
                ack
            )
        }
    }


    override fun postContainerWillCloseEvent(id: String) {
        val payload = JSONObject()
        payload.put("id", id)
        val event = JSONObject()
        event.put("eventName", "container.containerWillClose")
        event.put("data", payload)
        val eventBusContent = event.toString()
        EventBus.getDefault().post(EventMessage(eventBusContent))
    }

    override fun postHotReloadDataDidSetEvent() {
        // The payload stays empty but is still attached, so "data" is always an object, never
        // absent.
        val payload = JSONObject()

        val event = JSONObject()
        event.put("eventName", "container.hotReloadDataDidSet")
        event.put("data", payload)
        val eventBusContent = event.toString()
        EventBus.getDefault().post(EventMessage(eventBusContent))
    }
}
