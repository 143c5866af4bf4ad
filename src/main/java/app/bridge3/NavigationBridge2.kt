package app.bridge3

import json.JsonUtils
import reply.BridgeReply

/**
 * Every call is forwarded to the handler given to setCallback. While no handler is set, the call
 * returns and sendResult is never invoked.
 */
class NavigationBridge2 : NavigationBridgeApi {

    var handler: NavigationHandler? = null
        private set

    private fun respondWithHostType(callback: (Any?) -> Unit, hostType: String, ack: BridgeReply) {
        val response: MutableMap<String, Any> = HashMap()
        response["hostType"] = hostType
        callback.invoke(JsonUtils.buildResponse(response, ack))
    }

    private fun respondClosed(callback: (Any?) -> Unit, ack: BridgeReply) {
        val response: MutableMap<String, Any> = HashMap()
        callback.invoke(JsonUtils.buildResponse(response, ack))
    }

    private fun respondOpened(callback: (Any?) -> Unit, ack: BridgeReply) {
        val response: MutableMap<String, Any> = HashMap()
        callback.invoke(JsonUtils.buildResponse(response, ack))
    }

    private fun respondRefreshed(callback: (Any?) -> Unit, ack: BridgeReply) {
        val response: MutableMap<String, Any> = HashMap()
        callback.invoke(JsonUtils.buildResponse(response, ack))
    }


    override fun setCallback(handler: NavigationHandler) {
        this.handler = handler
    }

    override fun lockOrientation(params: Map<String, Any?>, sendResult: (Any?) -> Unit) {
        // "url" must be present and a String; otherwise the cast throws before the handler is
        // reached.
        val url = params["url"] as String
        handler?.open(url) { r ->
           respondOpened(sendResult, r)
        }
    }

    override fun unlockOrientation(params: Map<String, Any?>, sendResult: (Any?) -> Unit) {
        // sendResult is handed to onBack inside a wrapper, so onBack decides when or whether it
        // runs.
        handler?.onBack(CallbackWrapper(sendResult))
    }

    override fun setBrightness(params: Map<String, Any?>, sendResult: (Any?) -> Unit) {
        // Both keys are optional; a missing key passes null to refresh rather than throwing.
        val backUrl = params["url"] as String?
        val version = params["version"] as String?
        handler?.refresh(backUrl, version) { r ->  respondRefreshed(sendResult, r) }
    }

    override fun setStatusBar(params: Map<String, Any?>, sendResult: (Any?) -> Unit) {
        handler?.getHostType { hostType, ack -> respondWithHostType(sendResult, hostType, ack) }
    }

    override fun setFullscreen(params: Map<String, Any?>, sendResult: (Any?) -> Unit) {
        handler?.close { r -> respondClosed(sendResult, r) }
    }
}
