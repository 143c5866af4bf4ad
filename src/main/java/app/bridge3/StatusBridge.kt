package app.bridge3

import eb.c_2
import events.EventMessage
import json.JsonUtils
import org.json.JSONObject
import reply.BridgeReply

class StatusBridge : StatusBridgeApi {

    var handler: StatusHandler? = null
        private set

    /**
     * Both heights are passed through unchanged under their own keys alongside the ack.
     */
    private fun respondSafeArea(
        callback: (Any?) -> Unit,
        statusBarHeight: Number,
        safeAreaBottomHeight: Number,
        ack: BridgeReply
    ) {
        val response: MutableMap<String, Any> = HashMap()
        response["statusBarHeight"] = statusBarHeight
        response["safeAreaBottomHeight"] = safeAreaBottomHeight
        callback.invoke(JsonUtils.buildResponse(response, ack))
    }

    private fun respondEmptyStatus(callback: (Any?) -> Unit, ack: BridgeReply) {
        val response: MutableMap<String, Any> = HashMap()
        callback.invoke(JsonUtils.buildResponse(response, ack))
    }

    override fun setTitle(params: Map<String, Any?>, sendResult: (Any?) -> Unit) {
        // "title" must be a String, or the cast throws before the handler runs.
        val title = params["title"] as String
        handler?.setTitle(title) { ack -> respondEmptyStatus(sendResult, ack) }
    }

    /**
     * This bridge stores its handler through setHandler rather than setCallback. Until it is
     * called, every request returns without a reply.
     */
    override fun setHandler(handler: StatusHandler) {
        this.handler = handler
    }

    override fun getSafeArea(params: Map<String, Any?>, sendResult: (Any?) -> Unit) {
        handler?.querySafeArea { statusBarHeight, safeAreaBottomHeight, ack ->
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
        c_2.c().l(EventMessage(eventBusContent))
    }

    override fun postHotReloadDataDidSetEvent() {
        // The payload stays empty but is still attached, so "data" is always an object, never
        // absent.
        val payload = JSONObject()

        val event = JSONObject()
        event.put("eventName", "container.hotReloadDataDidSet")
        event.put("data", payload)
        val eventBusContent = event.toString()
        c_2.c().l(EventMessage(eventBusContent))
    }
}
