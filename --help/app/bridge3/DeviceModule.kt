package app.bridge3

import app.callback.ResultCallback
import com.ixsatix.gnb.models.GNBDeviceInfoModel
import json.JsonUtils
import app.reply.BridgeReply

/**
 * Forwards clipboard calls to the ImageBridge handler.
 */
class DeviceModule : ClipboardBridge {
    /**
     * This stays null until setCallback runs. While it is null, calls are dropped and their
     * callbacks never fire.
     */
    private var handler: ImageBridge? = null

    override fun copy(args: Map<String, Any?>, callback: ResultCallback) {
        // text and tips are both required. A missing entry throws on the String cast.
        val text = args["text"] as String
        val key = args["tips"] as String
        getHandler()?.deviceProviderDidCopyClipboardText(text, key) { reply -> this.invokeEmpty(callback, reply) }
    }

    override fun paste(args: Map<String, Any?>, callback: ResultCallback) {
        // type is optional and may be null.
        val category = args["type"] as String?
        getHandler()?.pickImage(category) { reply -> this.invokeEmpty2(callback, reply) }

    }

    override fun setCallback(bridge: ImageBridge) {
        this.handler = bridge
    }

    override fun clear(args: Map<String, Any?>, callback: ResultCallback) {
        // The device model is flattened with JsonUtils.toMap before it is returned under "info".
        getHandler()?.setCallback { info, reply ->
            this.invokeWithInfo(callback, info, reply)
        }
    }

    fun getHandler(): ImageBridge? {
        return this.handler
    }

    private fun invokeEmpty(callback: ResultCallback, reply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(hashMapOf(), reply))
    }

    private fun invokeWithInfo(
        callback: ResultCallback,
        info: GNBDeviceInfoModel?,
        reply: BridgeReply?
    ) {
        callback.invoke(JsonUtils.buildResponse(hashMapOf("info" to JsonUtils.toMap(info)), reply))
    }

    private fun invokeEmpty2(callback: ResultCallback, reply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(hashMapOf(), reply))
    }
}
