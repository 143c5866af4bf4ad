/*
 * Handles the "androidPay" call from Flutter. buy_type, trace_info and skus are required; the
 * trace map and the SKU list are turned into OrderTraceInfo and SkusBean objects, and the pay
 * bridge is asked to open its channel page on the current Flutter Boost activity. When any of the
 * three is missing, the call is answered with notImplemented.
 */
package com.ixsatix.flutter.plugin

import androidx.annotation.Keep
import com.ixsatix.annotations.FlutterCall
import com.ixsatix.annotations.FlutterPlugin
import com.ixsatix.foundations.sdk.json.JsonHelper as GsonUtils
import com.ixsatix.module.pay.platform.shadow.OrderTraceInfo
import com.ixsatix.module.pay.platform.shadow.SkusBean
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.idlefish.flutterboost.FlutterBoost
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * 支付
 */
@Keep
@FlutterPlugin("pay")
class PayPlugin {
    companion object {
        private const val METHOD_ANDROID_PAY = "androidPay"
    }

    @FlutterCall(value = METHOD_ANDROID_PAY)
    fun pay(call: MethodCall, result: MethodChannel.Result) {
        val buyType: Int? = call.argument("buy_type")
        val orderTraceInfo: Map<String, Any?>? = call.argument("trace_info")
        val skusList: List<Any?>? = call.argument("skus")
        val spuId: String? = call.argument("spu")
        // spu is optional and is passed on even when null.
        if (buyType != null && orderTraceInfo != null && skusList != null) {
            // The map is serialized to JSON and then parsed into OrderTraceInfo, so its keys are
            // bound to bean fields by the JSON library.
            val orderTraceInfoJson = GsonUtils.getInstance().toJson(orderTraceInfo)
            // This shadows the list argument with its JSON text, which is then parsed into a list
            // of SkusBean.
            val skusList = GsonUtils.getInstance().toJson(skusList)
            val orderTraceInfoBean = GsonUtils.getInstance()
                .fromJson(orderTraceInfoJson, OrderTraceInfo::class.java)
            val mSkusListBean = GsonUtils.getInstance().gsonToList(skusList, SkusBean::class.java)
            ShadowManager.getPayBridge().openPayChannelPage(
                FlutterBoost.instance().currentActivity(), buyType, mSkusListBean,
                orderTraceInfoBean, spuId
            )
        } else {
            result.notImplemented()
        }
    }
}
