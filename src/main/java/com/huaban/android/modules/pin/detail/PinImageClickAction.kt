/*
 * Handles a tap on a pin's image: a video pin with a link opens that link in WebViewActivity,
 * while every other pin opens in SinglePhotoBrowserActivity, each path logging its own analytics
 * event first; it always returns true.
 */
package com.huaban.android.modules.pin.detail

import com.huaban.android.base.BaseActivity
import com.huaban.android.common.Models.HBPin
import com.huaban.android.extensions.isVideo
import com.huaban.android.modules.common.WebViewActivity
import com.huaban.android.vendors.SinglePhotoBrowserActivity
import com.huaban.android.vendors.UmengEvent
import com.umeng.analytics.MobclickAgent

internal class PinImageClickAction(
    private val pin: HBPin,
    private val activity: BaseActivity
) : (Unit) -> Boolean {
    override fun invoke(it: Unit): Boolean {
        // A video pin without a link takes the same route as a non-video pin.
        if (pin.isVideo()) {
            if (pin.link != null) {
                MobclickAgent.onEvent(activity, UmengEvent.CORE_PIN_DETAIL_GOTO_SOURCE)
                WebViewActivity.start(activity, pin.link)
            } else {
                MobclickAgent.onEvent(activity, UmengEvent.CORE_PIN_DETAIL_ORG_PIC)
                SinglePhotoBrowserActivity.startSinglePhotoView(activity, pin)
            }
        } else {
            MobclickAgent.onEvent(activity, UmengEvent.CORE_PIN_DETAIL_ORG_PIC)
            SinglePhotoBrowserActivity.startSinglePhotoView(activity, pin)
        }
        return true
    }

}
