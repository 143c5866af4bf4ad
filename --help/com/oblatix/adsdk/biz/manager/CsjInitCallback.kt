package com.oblatix.adsdk.biz.manager

import android.app.Activity
import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.oblatix.adsdk.ext.adLog

/**
 * 穿山甲SDK初始化回调
 */
class CsjInitCallback(private val appId: String, private val startTime: Long, private val context: Context) : TTAdSdk.Callback {
    override fun fail(code: Int, msg: String?) {
        val time = System.currentTimeMillis() - startTime
        adLog("穿山甲 SDK 初始化失败，time:${time}, code:${code}, msg:${msg}")
        // A null msg reaches reportAdSdkInit unchanged, but the callbacks below receive an empty
        // string instead.
        SdkClientManager.reportAdSdkInit(20, time, code, msg)
        synchronized(SdkClientManager.csjCallbacks) {
            // With an Activity context, the pending callbacks run on the UI thread. Otherwise they
            // run on the thread that delivered this result.
            if (context is Activity) {
                context.runOnUiThread {
                    for (callback in SdkClientManager.csjCallbacks) {
                        // Each callback is wrapped on its own, so one that throws does not stop
                        // the others or the clear.
                        try {
                            callback.fail(code, msg ?: "")
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }
                    // The list is cleared after notifying, so each pending callback gets at most
                    // one result.
                    SdkClientManager.csjCallbacks.clear()
                }
            } else {
                for (callback in SdkClientManager.csjCallbacks) {
                    try {
                        callback.fail(code, msg ?: "")
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
                SdkClientManager.csjCallbacks.clear()
            }
        }
    }

    override fun success() {
        // The app id is stored before any pending callback runs, so callbacks can rely on it.
        SdkClientManager.csjAppId = appId
        val time = System.currentTimeMillis() - startTime
        adLog("穿山甲 SDK 初始化成功耗时:${time} isSdkReady:${TTAdSdk.isSdkReady()}")
        SdkClientManager.reportAdSdkInit(20, time, 0, "")
        // The permission request is given the application context, not the Activity.
        SdkClientManager.getTTAdManager(appId)?.requestPermissionIfNecessary(context.applicationContext)
        synchronized(SdkClientManager.csjCallbacks) {
            if (context is Activity) {
                context.runOnUiThread {
                    for (callback in SdkClientManager.csjCallbacks) {
                        try {
                            callback.success()
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }
                    SdkClientManager.csjCallbacks.clear()
                }
            } else {
                for (callback in SdkClientManager.csjCallbacks) {
                    try {
                        callback.success()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
                SdkClientManager.csjCallbacks.clear()
            }
        }
    }
}
