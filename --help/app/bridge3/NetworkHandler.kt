package app.bridge3

import app.callback.ResultCallback
import com.ixsatix.foundations.sdk.json.JsonHelper as JsonManager
import com.ixsatix.gnb.models.GNBRequestConfigModel
import com.ixsatix.gnb.models.GNBResponseInfoModel
import app.event.EventMessage
import org.greenrobot.eventbus.EventBus
import json.JsonUtils
import org.json.JSONException
import org.json.JSONObject
import app.reply.BridgeReply

/**
 * While service is null, requests and status subscriptions are dropped and the callback is never
 * invoked, so setService must run first.
 */
class NetworkHandler {

    var service: ModelBridge? = null
        private set

    fun requestNetworkInfo(map: Map<String, Any?>, callback: ResultCallback) {
        // The config is converted to JSON and back to turn the loose map into a typed model. The
        // cast throws if parsing yields null.
        val configStr = JsonManager.getInstance().toJson(map["config"])
        val configModel = JsonManager.getInstance().fromJson(configStr, GNBRequestConfigModel::class.java) as GNBRequestConfigModel
        service?.networkProviderDidRequest(configModel) { infoModel, bridgeReply ->
            notifyResultInfo(
                callback,
                infoModel,
                bridgeReply
            )
        }
    }

    private fun notifyResultInfo(
        callback: ResultCallback,
        infoModel: GNBResponseInfoModel?,
        bridgeReply: BridgeReply?
    ) {
        val param = hashMapOf<String, Any?>(
            "result" to JsonUtils.toMap(infoModel)
        )
        callback.invoke(JsonUtils.buildResponse(param, bridgeReply))
    }

    fun setService(service: ModelBridge?) {
        this.service = service
    }

    fun listenNetworkStatus(map: Map<String, Any?>, callback: ResultCallback) {
        // Assigning replaces any earlier listener, so only the most recent callback receives
        // status updates.
        service?.setCallback { isConnect, networkTypeStr, bridgeReply ->
            notifyNetworkStatus(callback, isConnect, networkTypeStr, bridgeReply)
        }
    }

    private fun notifyNetworkStatus(
        callback: ResultCallback,
        isConnect: Boolean?,
        networkTypeStr: String?,
        bridgeReply: BridgeReply?
    ) {
        val param = hashMapOf<String, Any?>(
            "connected" to isConnect,
            "networkType" to networkTypeStr
        )
        callback.invoke(
            JsonUtils.buildResponse(param, bridgeReply)
        )
    }

    /**
     * On Android, JSONObject.put declares JSONException, so the declaration is carried up to
     * callers.
     */
    @Throws(JSONException::class)
    fun postNetworkStatusDidChangeEvent(connected: Boolean, networkType: String) {
        // The payload has the shape {"eventName": ..., "data": {"connected": ..., "networkType":
        // ...}} and is sent on as plain JSON text.
        val json = JSONObject().apply {
            put("eventName", "network.networkStatusDidChange")
            put("data", JSONObject().apply {
                put("connected", connected)
                put("networkType", networkType)
            })
        }.toString()

        EventBus.getDefault().post(EventMessage(json))
    }
}
