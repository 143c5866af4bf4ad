package app.bridge3

import callback.ResultCallback
import com.ixsatix.foundations.sdk.json.JsonHelper
import com.ixsatix.gnb.models.GNBPayParamsModel
import eb.c_2
import event.EventMessage
import org.json.JSONObject

class PaymentModule : PaymentEventBridge {
    override fun pay(args: Map<String, Any?>, callback: ResultCallback) {
        // The loose params map is turned into JSON text first so that it can be parsed into
        // GNBPayParamsModel.
        val params = JsonHelper.instance().toJson(args["params"])
        // If fromJson yields null, the !! throws NullPointerException.
        val paramsModel =
            JsonHelper.instance().fromJson(params, GNBPayParamsModel::class.java)!!
        this.getPaymentHandler()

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

    }

    fun getPaymentHandler(): PaymentHandler? {
        return null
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
        c_2.c().l(EventMessage(params.toString()))
    }
}
