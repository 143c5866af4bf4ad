package app.bridge3

import app.callback.ResultCallback
import json.JsonUtils
import app.reply.BridgeReply

/**
 * Forwards policy calls to the BiometricBridge handler.
 */
class AppStatusModule : PrivacyBridge {
    /**
     * This stays null until setCallback runs. While it is null, calls are dropped and their
     * callbacks never fire.
     */
    private var handler: BiometricBridge? = null
    /**
     * args is unused. The reply contains only "status".
     */
    override fun getPolicy(args: Map<String, Any?>, callback: ResultCallback) {
        this.getHandler()?.onAuthResult { status, reply ->
            this.invokeWithStatus(callback, status, reply)
        }

    }

    /**
     * This reply carries both "status" and "action".
     */
    override fun setPolicy(args: Map<String, Any?>, callback: ResultCallback) {
        this.getHandler()?.systemNotificationProviderDidEnableNotifications { status, action, reply ->
            this.invokeWithStatusAndAction(callback, status, action, reply)
        }

    }

    override fun setCallback(handler: BiometricBridge) {
        this.handler = handler
    }

    fun getHandler(): BiometricBridge? {
        return this.handler
    }

    private fun invokeWithStatusAndAction(
        callback: ResultCallback,
        status: String?,
        action: String?,
        reply: BridgeReply?
    ) {
        callback.invoke(JsonUtils.buildResponse(hashMapOf("status" to status, "action" to action), reply))
    }

    private fun invokeWithStatus(callback: ResultCallback, status: String?, reply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(hashMapOf("status" to status), reply))
    }
}
