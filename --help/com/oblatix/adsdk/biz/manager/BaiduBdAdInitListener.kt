package com.oblatix.adsdk.biz.manager

import com.baidu.mobads.sdk.api.BDAdConfig
import com.oblatix.adsdk.ext.adLog

/**
 * 百度SDK初始化回调
 */
class BaiduBdAdInitListener(private val appId: String, private val startTime: Long) : BDAdConfig.BDAdInitListener {
    override fun success() {
        SdkClientManager.baiduAppId = appId
        val time = System.currentTimeMillis() - startTime
        adLog("百度 SDK 初始化成功耗时:${time}")
        SdkClientManager.reportAdSdkInit(50, time, 0, "")
        synchronized(SdkClientManager.baiduInitListeners) {
            for (listener in SdkClientManager.baiduInitListeners) {
                try {
                    listener.success()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            SdkClientManager.baiduInitListeners.clear()
        }
    }

    override fun fail() {
        val time = System.currentTimeMillis() - startTime
        adLog("百度 SDK 初始化失败，time:${time}")
        SdkClientManager.reportAdSdkInit(50, time, 2, "init fail")
        synchronized(SdkClientManager.baiduInitListeners) {
            for (listener in SdkClientManager.baiduInitListeners) {
                try {
                    listener.fail()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            SdkClientManager.baiduInitListeners.clear()
        }
    }
}
