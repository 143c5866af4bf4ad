package app.bridge3

import app.callback.ResultCallback
import com.ixsatix.foundations.sdk.json.JsonHelper as JsonConverter
import com.ixsatix.gnb.models.GNBHuaBanUploadParamsModel
import org.greenrobot.eventbus.EventBus
import app.event.EventMessage
import json.JsonUtils
import org.json.JSONObject
import app.reply.BridgeReply

class HuabanUploadBridge2 : HuabanUploadBridge {

    var handler: ListBridge? = null
        private set

    private fun respondWithResult(callback: ResultCallback, returned: Boolean?, ack: BridgeReply?) {
        val response: MutableMap<String, Any?> = HashMap()
        response["result"] = returned
        callback.invoke(JsonUtils.buildResponse(response, ack))
    }

    private fun respondWithList(callback: ResultCallback, returned: List<*>?, ack: BridgeReply?) {
        val response: MutableMap<String, Any?> = HashMap()
        // The list passes through JsonUtils.toList before it is placed under "result", the same
        // key the Boolean reply uses.
        response["result"] = JsonUtils.toList(returned)
        callback.invoke(JsonUtils.buildResponse(response, ack))
    }

    override fun startUpload(params: Map<String, Any?>, sendResult: ResultCallback) {
        // With no handler set, no reply is sent.
        handler?.onReady { result, ack -> respondWithResult(sendResult, result, ack) }
    }

    override fun cancelUpload(params: Map<String, Any?>, sendResult: ResultCallback) {
        // The "params" value is re-read through JSON so each element becomes a
        // GNBHuaBanUploadParamsModel before submitList sees it.
        val string = JsonConverter.getInstance().toJson(params["params"])
        val list = JsonConverter.getInstance().fromJsonList(string, GNBHuaBanUploadParamsModel::class.java)
        handler?.submitList(list) { results, ack -> respondWithList(sendResult, results, ack) }
    }

    override fun setCallback(handler: ListBridge) {
        this.handler = handler
    }


    /**
     * The payload keys match the parameter names, with state and progress kept as numbers, e.g.
     * progress 40 is sent as "progress":40.
     */
    override fun postHuabanUploadTaskStateChangedEvent(assetId: String, state: Number, progress: Number, failReason: String, extra: String) {
        val payload = JSONObject()
        payload.put("assetId", assetId)
        payload.put("state", state)
        payload.put("progress", progress)
        payload.put("failReason", failReason)
        payload.put("extra", extra)
        val event = JSONObject()
        event.put("eventName", "huabanUpload.huabanUploadTaskStateChanged")
        event.put("data", payload)
        val eventBusContent = event.toString()
        EventBus.getDefault().post(EventMessage(eventBusContent))
    }
}
