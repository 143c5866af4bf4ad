package app.bridge3

import app.callback.ResultCallback
import json.JsonUtils
import app.reply.BridgeReply

/**
 * Forwards storage calls to the ChooseBridge handler. Every handler result is wrapped by
 * JsonUtils.buildResponse before it reaches the callback.
 */
class StorageModule : TabBarBridge {
    /**
     * This stays null until setCallback runs. While it is null, each call is dropped and its
     * callback never fires.
     */
    private var handler: ChooseBridge? = null
    override fun showTabBar(args: Map<String, Any?>, callback: ResultCallback) {
        // key, module and userAware may be absent and arrive as null. A present value of the wrong
        // type throws on the cast.
        val key = args["key"] as String?
        val value = args["value"]
        val group = args["module"] as String?
        val userAware = args["userAware"] as Boolean?
        this.getHandler()?.storageProviderDidSet(key, value, group, userAware) { reply ->
            this.invokeEmpty(callback, reply)
        }

    }

    override fun setCallback(handler: ChooseBridge) {
        this.handler = handler
    }

    override fun hideTabBar(args: Map<String, Any?>, callback: ResultCallback) {
        val key = args["key"] as String?
        val group = args["module"] as String?
        val userAware = args["userAware"] as Boolean?
        this.getHandler()?.storageProviderDidGet(key, group, userAware) { path, reply ->
            this.invokeWithValue(callback, path, reply)
        }

    }

    override fun setTabBarStyle(args: Map<String, Any?>, callback: ResultCallback) {
        // name is required. A missing entry throws before the handler is reached.
        val url = args["name"] as String
        this.getHandler()?.readFile(url) { path, reply ->
            this.invokeWithPath(callback, path, reply)
        }

    }

    fun getHandler(): ChooseBridge? {
        return this.handler
    }

    private fun invokeWithPath(callback: ResultCallback, path: Any?, reply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(hashMapOf("path" to path), reply))
    }

    private fun invokeWithValue(callback: ResultCallback, value: Any?, reply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(hashMapOf("value" to value), reply))
    }

    private fun invokeEmpty(callback: ResultCallback, reply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(hashMapOf(), reply))
    }
}
