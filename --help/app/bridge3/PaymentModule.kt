package app.bridge3

import app.callback.ResultCallback
import com.ixsatix.foundations.sdk.json.JsonHelper
import com.ixsatix.gnb.models.GNBPayParamsModel
import org.greenrobot.eventbus.EventBus
import app.event.EventMessage
import org.json.JSONObject
import json.JsonUtils
import app.reply.BridgeReply

class PaymentModule : PaymentEventBridge {
    override fun pay(args: Map<String, Any?>, callback: ResultCallback) {
        // The loose params map is turned into JSON text first so that it can be parsed into
        // GNBPayParamsModel.
        val params = JsonHelper.instance().toJson(args["params"])
        // If fromJson yields null, the !! throws NullPointerException.
        val paramsModel =
            JsonHelper.instance().fromJson(params, GNBPayParamsModel::class.java)!!
        this.getPaymentHandler()
        answerUnpaid(callback)

    }

    override fun queryOrder(args: Map<String, Any?>, callback: ResultCallback) {
        // status must be a Number. A missing entry throws on the cast.
        val resultView = args["status"] as Number
        val params = JsonHelper.instance().toJson(args["info"])
        val statusModel =
            JsonHelper.instance().process(params)
        this.getPaymentHandler()

    }

    override fun cancelOrder(args: Map<String, Any?>, callback: ResultCallback) {
        val ctx = args["orderNo"] as String
        val paramsModel =
            args["productIdentifier"] as String?
        this.getPaymentHandler()
        answerUnpaid(callback)

    }

    fun getPaymentHandler(): PaymentHandler? {
        return null
    }

    /**
     * No payment service exists in the app, so every purchase request answers unpaid.
     */
    private fun answerUnpaid(callback: ResultCallback) {
        callback(JsonUtils.buildResponse(hashMapOf(), BridgeReply("unpaid: no payment service")))
    }

    override fun postPaymentDidEndEvent(status: Number, info: Map<String, Any?>) {
        val data = JSONObject()
        data.put("status", status)
        // info goes through JsonHelper.toObject rather than being put into the JSONObject as a raw
        // map.
        data.put("info", JsonHelper.instance().toObject(info))
        val params = JSONObject()
        params.put("eventName", "payment.paymentDidEnd")
        params.put("data", data)
        EventBus.getDefault().post(EventMessage(params.toString()))
    }
}
