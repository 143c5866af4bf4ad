package com.oblatix.adsdk.biz.manager

import com.oblatix.adsdk.ext.adLog
import com.kwad.sdk.api.KsInitCallback

/**
 * This only logs and reports the init result. Unlike CsjInitCallback, it notifies no pending
 * callbacks.
 */
class KsInitListener(private val startTime: Long) : KsInitCallback {
    override fun onFail(code: Int, msg: String?) {
        val time = System.currentTimeMillis() - startTime
        adLog("快手 SDK 初始化失败，time:$time, code:$code, msg:$msg")
        // A null msg is passed to reportAdSdkInit unchanged.
        SdkClientManager.reportAdSdkInit(33, time, code, msg)
    }

    override fun onSuccess() {
        val time = System.currentTimeMillis() - startTime
        adLog("快手 SDK 初始化成功耗时:$time")
        SdkClientManager.reportAdSdkInit(33, time, 0, "")
    }
}
