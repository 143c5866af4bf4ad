package app.bridge3

import app.callback.ResultCallback
import org.greenrobot.eventbus.EventBus
import app.event.EventMessage
import json.JsonUtils
import org.json.JSONObject
import app.reply.BridgeReply

class ThemeBridge2 : ThemeBridge {

    var handler: ThemeHandler? = null
        private set

    private fun respondWithTheme(callback: ResultCallback, theme: String?, ack: BridgeReply?) {
        val response: MutableMap<String, Any?> = HashMap()
        response["theme"] = theme
        callback.invoke(JsonUtils.buildResponse(response, ack))
    }

    private fun respondEmptyTheme(callback: ResultCallback, ack: BridgeReply?) {
        val response: MutableMap<String, Any?> = HashMap()
        callback.invoke(JsonUtils.buildResponse(response, ack))
    }

    override fun getTheme(params: Map<String, Any?>, sendResult: ResultCallback) {
        // With no handler set, sendResult is never called.
        handler?.getTheme { theme, ack -> respondWithTheme(sendResult, theme, ack) }
    }

    override fun setCallback(handler: ThemeHandler) {
        this.handler = handler
    }

    override fun setTheme(params: Map<String, Any?>, sendResult: ResultCallback) {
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
        EventBus.getDefault().post(EventMessage(eventBusContent))
    }
}
