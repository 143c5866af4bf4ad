package app.bridge3

import app.callback.ResultCallback
import com.ixsatix.foundations.sdk.json.JsonHelper as JsonManager
import json.JsonUtils
import app.reply.BridgeReply

/**
 * Each document call parses its arguments and forwards them to StorageBridge. While service is
 * unset, no reply is ever sent.
 */
class AnalyticsHandler : DocumentBridge {

    var service: StorageBridge? = null
        private set

    override fun syncDocument(map: Map<String, Any?>, callback: ResultCallback) {
        val infoStr = JsonManager.getInstance().toJson(map["info"])
        val detailInfo = JsonManager.getInstance().toMap<Any?>(infoStr)
        // The `!!` throws NullPointerException if toMap returns null for the "info" value.
        service?.getItem(detailInfo!!) {
            replyEmptyForRecord(callback, it)
        }
    }

    override fun setCallback(service: StorageBridge?) {
        this.service = service
    }

    override fun deleteDocument(map: Map<String, Any?>, callback: ResultCallback) {
        // These are hard casts: a missing key or a value of another type throws before the service
        // is called.
        val event = map["event"] as String
        // eventId is typed as Number because a decoded JSON number may arrive as Int, Long or
        // Double.
        val eventName = map["eventId"] as Number
        val detailInfoStr = JsonManager.getInstance().toJson(map["detailInfo"])
        val detailInfo = JsonManager.getInstance().toMap<Any?>(detailInfoStr)
        // detailInfo is passed on as parsed and may be null.
        service?.setItem(event, eventName, detailInfo) {
            replyEmptyForReport(callback, it)
        }
    }

    override fun closeDocument(map: Map<String, Any?>, callback: ResultCallback) {
        service?.setCallback { document, bridgeReply ->
            replyInfo(callback, document, bridgeReply)
        }
    }

    /**
     * The reply has the shape {"info": document}, merged with the reply status by buildResponse.
     */
    private fun replyInfo(callback: ResultCallback, document: Map<String, Any?>?, reply: BridgeReply?) {
        val params = hashMapOf<String, Any?>(
            "info" to document
        )
        callback.invoke(JsonUtils.buildResponse(params,reply))
    }

    override fun saveDocument(map: Map<String, Any?>, callback: ResultCallback) {
        val type = map["type"] as String
        val level = map["level"] as String
        val module = map["module"] as String
        val detailInfoStr = JsonManager.getInstance().toJson(map["detailInfo"])
        val detailInfo = JsonManager.getInstance().toMap<Any?>(detailInfoStr)
        service?.setScopedItem(type, level, module, detailInfo) {
            replyEmpty(callback, it)
        }
    }

    override fun openDocument(map: Map<String, Any?>, callback: ResultCallback) {
        val module = map["eventName"] as String
        val detailInfoStr = JsonManager.getInstance().toJson(map["detailInfo"])
        val detailInfo = JsonManager.getInstance().toMap<Any?>(detailInfoStr)
        service?.removeItem(module, detailInfo) { reply ->
            replyEmptyForEvent(callback, reply)
        }
    }


    /**
     * The empty-reply helpers send only the reply status with an empty params map. Their bodies
     * are identical; they differ only in which operation calls them.
     */
    private fun replyEmpty(
        callback: ResultCallback,
        reply: BridgeReply?
    ) {
        val params = HashMap<String, Any?>()
        callback.invoke(JsonUtils.buildResponse(params, reply))
    }

    private fun replyEmptyForEvent(
        callback: ResultCallback,
        reply: BridgeReply?
    ) {
        val params = HashMap<String, Any?>()
        callback.invoke(JsonUtils.buildResponse(params, reply))
    }

    private fun replyEmptyForReport(
        callback: ResultCallback,
        reply: BridgeReply?
    ) {
        val params = HashMap<String, Any?>()
        callback.invoke(JsonUtils.buildResponse(params, reply))
    }


    private fun replyEmptyForRecord(
        callback: ResultCallback,
        reply: BridgeReply?
    ) {
        val params = HashMap<String, Any?>()
        callback.invoke(JsonUtils.buildResponse(params, reply))
    }


}
