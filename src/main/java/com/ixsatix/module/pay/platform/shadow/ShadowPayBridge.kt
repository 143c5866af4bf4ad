package com.ixsatix.module.pay.platform.shadow

import android.app.Activity
import com.ixsatix.foundations.shadow.annotations.ShadowInterface

/**
 * The pay module's entry: the pay channel page and the pay pages' load reports.
 */
@ShadowInterface(ShadowPayBridge.SHADOW_NAME)
interface ShadowPayBridge {

    companion object {
        const val SHADOW_NAME = "PayBridge"
    }

    fun openPayChannelPage(
        activity: Activity?,
        buyType: Int,
        skus: List<SkusBean>?,
        orderTraceInfo: OrderTraceInfo?,
        spuId: String?
    )

    /** A page's order (payWithOrder), pay action (payAction) and team payment (payOrg), each with the page's pay info. */
    fun payWithOrder(activity: Activity?, payInfo: String?)

    fun onPayAction(activity: Activity?, payInfo: String?)

    fun onPayOrg(activity: Activity?, payInfo: String?)

    fun payPageError(module: String?, pageName: String, pageStartTime: Long, locationName: String)

    fun payPageStartup(module: String?, pageName: String, duration: Long, locationName: String, loadState: Int)

    /** The VIP recharge dialog over a paid material; the listener hears whether the material may now be used. */
    fun showVipRechargeDialog(activity: Activity, listener: GDMaterialCheckListener)
}
