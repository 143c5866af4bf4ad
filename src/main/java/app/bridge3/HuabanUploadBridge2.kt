package app.bridge3

import com.ixsatix.foundations.sdk.json.JsonConverter
import com.ixsatix.gnb.models.GNBHuaBanUploadParamsModel
import eb.c_2
import events.EventMessage
import json.JsonUtils
import org.json.JSONObject
import reply.BridgeReply

class HuabanUploadBridge2 : HuabanUploadBridgeApi {

    var handler: HuabanUploadHandler? = null
        private set

    private fun respondWithResult(callback: (Any?) -> Unit, returned: Boolean, ack: BridgeReply) {
        val response: MutableMap<String, Any> = HashMap()
        response["result"] = returned
        callback.invoke(JsonUtils.buildResponse(response, ack))
    }

    private fun respondWithList(callback: (Any?) -> Unit, returned: List<*>, ack: BridgeReply) {
        val response: MutableMap<String, Any> = HashMap()
        // The list passes through JsonUtils.toList before it is placed under "result", the same
        // key the Boolean reply uses.
        response["result"] = JsonUtils.toList(returned)
        callback.invoke(JsonUtils.buildResponse(response, ack))
    }

    override fun startUpload(params: Map<String, Any?>, sendResult: (Any?) -> Unit) {
        // With no handler set, no reply is sent.
        handler?.checkReady { result, ack -> respondWithResult(sendResult, result, ack) }
    }

    override fun cancelUpload(params: Map<String, Any?>, sendResult: (Any?) -> Unit) {
        // The "params" value is re-read through JSON so each element becomes a
        // GNBHuaBanUploadParamsModel before submitList sees it.
        val string = JsonConverter.getInstance().toJson(params["params"])
        val list = JsonConverter.getInstance().fromJsonList(string, GNBHuaBanUploadParamsModel::class.java)
        handler?.submitList(list) { results, ack -> respondWithList(sendResult, results, ack) }
    }

    override fun setCallback(handler: HuabanUploadHandler) {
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
        c_2.c().l(EventMessage(eventBusContent))
    }
}
