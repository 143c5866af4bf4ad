package app.bridge3

import app.callback.ResultCallback
import json.JsonUtils
import app.reply.BridgeReply

/**
 * Every call is forwarded to the handler given to setCallback. While no handler is set, the call
 * returns and sendResult is never invoked.
 */
class NavigationBridge2 : ScreenBridge {

    var handler: TextClipboardBridge? = null
        private set

    private fun respondWithHostType(callback: ResultCallback, hostType: String, ack: BridgeReply?) {
        val response: MutableMap<String, Any?> = HashMap()
        response["hostType"] = hostType
        callback.invoke(JsonUtils.buildResponse(response, ack))
    }

    private fun respondClosed(callback: ResultCallback, ack: BridgeReply?) {
        val response: MutableMap<String, Any?> = HashMap()
        callback.invoke(JsonUtils.buildResponse(response, ack))
    }

    private fun respondOpened(callback: ResultCallback, ack: BridgeReply?) {
        val response: MutableMap<String, Any?> = HashMap()
        callback.invoke(JsonUtils.buildResponse(response, ack))
    }

    private fun respondRefreshed(callback: ResultCallback, ack: BridgeReply?) {
        val response: MutableMap<String, Any?> = HashMap()
        callback.invoke(JsonUtils.buildResponse(response, ack))
    }


    override fun setCallback(handler: TextClipboardBridge) {
        this.handler = handler
    }

    override fun lockOrientation(params: Map<String, Any?>, sendResult: ResultCallback) {
        // "url" must be present and a String; otherwise the cast throws before the handler is
        // reached.
        val url = params["url"] as String
        handler?.readText(url) { r ->
           respondOpened(sendResult, r)
        }
    }

    override fun unlockOrientation(params: Map<String, Any?>, sendResult: ResultCallback) {
        // sendResult is handed to setCallback inside a wrapper, so the handler decides when or whether it
        // runs.
        handler?.setCallback(CallbackWrapper(sendResult))
    }

    override fun setBrightness(params: Map<String, Any?>, sendResult: ResultCallback) {
        // Both keys are optional; a missing key passes null to writeText rather than throwing.
        val backUrl = params["url"] as String?
        val version = params["version"] as String?
        handler?.writeText(backUrl, version) { r ->  respondRefreshed(sendResult, r) }
    }

    override fun setStatusBar(params: Map<String, Any?>, sendResult: ResultCallback) {
        handler?.onReadResult { hostType, ack -> respondWithHostType(sendResult, hostType, ack) }
    }

    override fun setFullscreen(params: Map<String, Any?>, sendResult: ResultCallback) {
        handler?.clearText { r -> respondClosed(sendResult, r) }
    }
}
