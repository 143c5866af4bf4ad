// Stand-in for the pay module (a billing service, not rebuilt): every payment answers unpaid.
package com.ixsatix.module.pay.platform.shadow

import android.app.Activity
import android.util.Log
import com.ixsatix.foundations.shadow.annotations.ShadowImplementation
import com.ixsatix.module.common.events.pay.PayFailureEvent
import org.greenrobot.eventbus.EventBus

@ShadowImplementation(ShadowPayBridge.SHADOW_NAME)
class ShadowPayBridgeImpl : ShadowPayBridge {

    /** No pay page opens: the order fails at once, so the page that asked stays unpaid. */
    override fun openPayChannelPage(
        activity: Activity?,
        buyType: Int,
        skus: List<SkusBean>?,
        orderTraceInfo: OrderTraceInfo?,
        spuId: String?
    ) {
        EventBus.getDefault().post(PayFailureEvent().apply {
            type = buyType
            msg = "unpaid"
        })
    }

    /** No payment is made: the page's order fails at once. */
    override fun payWithOrder(activity: Activity?, payInfo: String?) = unpaid()

    override fun onPayAction(activity: Activity?, payInfo: String?) = unpaid()

    override fun onPayOrg(activity: Activity?, payInfo: String?) = unpaid()

    private fun unpaid() {
        EventBus.getDefault().post(PayFailureEvent().apply { msg = "unpaid" })
    }

    override fun payPageError(module: String?, pageName: String, pageStartTime: Long, locationName: String) {
        Log.w(TAG, "pay page error: $module $pageName $locationName $pageStartTime")
    }

    override fun payPageStartup(module: String?, pageName: String, duration: Long, locationName: String, loadState: Int) {
        Log.i(TAG, "pay page startup: $module $pageName $locationName $duration $loadState")
    }

    /** No VIP can be bought: the material stays locked (the listener hears a failure). */
    override fun showVipRechargeDialog(activity: Activity, listener: GDMaterialCheckListener) {
        listener.onCheckMaterialFailure()
    }

    private companion object {
        const val TAG = "ShadowPayBridge"
    }
}
