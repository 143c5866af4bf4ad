/*
 * Connects payment calls to one PaymentServiceObserver and reports finished payments to the web
 * layer. Typed methods pass their arguments and callback straight to the observer. The map
 * variants first pull typed values out of a loosely typed map, then call the observer and turn its
 * error into a result map through ResultUtils.resultWithData with an empty data map. While
 * observer is null, each call does nothing and no callback ever fires.
 */
package com.ixsatix.gnb.services

import com.ixsatix.foundations.sdk.json.JsonHelper
import com.ixsatix.gnb.b.CallbackError
import com.ixsatix.gnb.c.ResultUtils
import com.ixsatix.gnb.models.GNBPayParamsModel
import com.ixsatix.module.common.events.web.NativeToWebEvent
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class GNBPaymentServiceImpl: PaymentService {
    override var observer: PaymentServiceObserver? = null

    override fun notifyEnd(status: Number, info: Map<String, Any?>?, callback: CallBack<CallbackError?>) {
        observer?.paymentProviderDidNotifyEnd(status, info, callback)
    }

    override fun notifyEndWithMap(map: Map<String, Any?>, callback: CallBack<Map<String, Any>>) {
        // Throws if "status" is missing or is not a Number, before the observer is reached.
        val status = map["status"] as Number
        // Round-trips "info" through a JSON string, so the observer gets a map built by
        // gsonToMapsFixNum rather than the caller's own map.
        val json = JsonHelper.get().toJsonString(map["info"])
        val info = JsonHelper.get().gsonToMapsFixNum(json)
        observer?.paymentProviderDidNotifyEnd(status, info) { error ->
            val data = hashMapOf<String, Any?>()
            val result = ResultUtils.resultWithData(data, error)
            callback.invoke(result)
        }
    }

    @Throws(JSONException::class)
    override fun postPaymentDidEndEvent(status: Number, info: Map<String, Any?>) {
        val data = JSONObject().apply {
            put("status", status)
            put("info", JsonHelper.get().toJSONObject(info))
        }
        // For status 1 the payload holds eventName "payment.paymentDidEnd" and data
        // {"status":1,"info":{...}}, sent to listeners as one JSON string.
        val wrap = JSONObject().apply {
            put("eventName", "payment.paymentDidEnd")
            put("data", data)
        }
        val json = wrap.toString()
        val event = NativeToWebEvent(json)
        EventBus.getDefault().post(event)
    }

    override fun request(params: GNBPayParamsModel, callback: CallBack<CallbackError?>) {
        observer?.paymentProviderDidRequest(params, callback)
    }

    override fun requestWithMap(map: Map<String, Any?>, callback: CallBack<Map<String, Any?>>) {
        val json: String = JsonHelper.get().toJsonString(map["params"])
        // Turns the nested "params" map into the model by way of JSON; the !! throws if parsing
        // yields null.
        val model: GNBPayParamsModel = JsonHelper.get().gsonToBeanIncludeMapFixNum(json, GNBPayParamsModel::class.java)!!
        observer?.paymentProviderDidRequest(model) { error ->
            val data = hashMapOf<String, Any?>()
            val result = ResultUtils.resultWithData(data, error)
            callback.invoke(result)
        }
    }

    override fun requestWithOrder(orderNo: String, productIdentifier: String?, callback: CallBack<CallbackError?>) {
        observer?.paymentProviderDidRequestWithOrder(orderNo, productIdentifier, callback)
    }

    override fun requestWithOrderWithMap(map: Map<String, Any?>, callback: CallBack<Map<String, Any?>>) {
        val orderNo: String = map["orderNo"] as String
        // A missing productIdentifier becomes null, while a missing orderNo throws on the line
        // above.
        val productIdentifier = map["productIdentifier"] as String?
        observer?.paymentProviderDidRequestWithOrder(orderNo, productIdentifier) { error ->
            val data = hashMapOf<String, Any?>()
            val result = ResultUtils.resultWithData(data, error)
            callback.invoke(result)
        }
    }

}
