package app.bridge3

import eb.c_2
import events.EventMessage
import json.JsonUtils
import org.json.JSONObject
import reply.BridgeReply

class ThemeBridge2 : ThemeBridgeApi {

    var handler: ThemeHandler? = null
        private set

    private fun respondWithTheme(callback: (Any?) -> Unit, theme: String, ack: BridgeReply) {
        val response: MutableMap<String, Any> = HashMap()
        response["theme"] = theme
        callback.invoke(JsonUtils.buildResponse(response, ack))
    }

    private fun respondEmptyTheme(callback: (Any?) -> Unit, ack: BridgeReply) {
        val response: MutableMap<String, Any> = HashMap()
        callback.invoke(JsonUtils.buildResponse(response, ack))
    }

    override fun getTheme(params: Map<String, Any?>, sendResult: (Any?) -> Unit) {
        // With no handler set, sendResult is never called.
        handler?.getTheme { theme, ack -> respondWithTheme(sendResult, theme, ack) }
    }

    override fun setCallback(handler: ThemeHandler) {
        this.handler = handler
    }

    override fun setTheme(params: Map<String, Any?>, sendResult: (Any?) -> Unit) {
        // "theme" must be present and a String, or the cast throws before any handler call.
        val theme = params["theme"] as String
        handler?.setTheme(theme) { ack -> respondEmptyTheme(sendResult, ack) }
    }


    /**
     * Sends {"eventName":"theme.themeDidChange","data":{"theme":…}} as one string through
     * EventMessage. No caller is answered here.
     */
    override fun postThemeDidChangeEvent(theme: String) {
        val payload = JSONObject()
        payload.put("theme", theme)
        val event = JSONObject()
        event.put("eventName", "theme.themeDidChange")
        event.put("data", payload)
        val eventBusContent = event.toString()
        c_2.c().l(EventMessage(eventBusContent))
    }
}
