package com.oblatix.adsdk.biz.manager

import com.oblatix.adsdk.ext.adLog
import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

/**
 * AdMob初始化回调
 */
class AdMobInitListener(private val startTime: Long, private val onSdkInitListenter: OnSdkInitListenter) : OnInitializationCompleteListener {
    /**
     * Elapsed time in both branches is measured from the startTime the caller passed in.
     */
    override fun onInitializationComplete(initializationStatus: InitializationStatus) {
        val statusMap = initializationStatus.adapterStatusMap
        // Only the first adapter's state is evaluated
        for (adapterClass in statusMap.keys) {
            val status: AdapterStatus? = statusMap[adapterClass]
            val state = status?.initializationState
            if (state == AdapterStatus.State.READY) {
                adLog("SdkClientManager, admob init success")
                // This flag is set before initAdMobConfig runs and before the listener is told of
                // success.
                SdkClientManager.initAdMobSDK = true
                SdkClientManager.initAdMobConfig()
                val time = System.currentTimeMillis() - startTime
                adLog("admob SDK 初始化完成耗时:${time}")
                //上报admob init success
                SdkClientManager.reportAdSdkInit(6, time, 0, "")
                onSdkInitListenter.onInitSuccess()
            } else {
                // The code is the state's enum ordinal, or -1 when the adapter reported no status.
                val code = state?.ordinal ?: -1
                val msg = status?.description ?: ""
                // Handle the error.
                adLog("SdkClientManager, admob init fail code:${code}, msg:${msg}")
                val time = System.currentTimeMillis() - startTime
                adLog("AdMob SDK 初始化失败，time:${time}, msg:${msg}")
                SdkClientManager.reportAdSdkInit(6, time, code, msg)
                onSdkInitListenter.onInitFail(code, msg)
            }
            // The loop leaves after the first entry, so an empty adapter map calls neither
            // onInitSuccess nor onInitFail.
            break
        }
    }
}
