/*
 * Wraps the Ubix SDK's splash ad behind the AdAdapter interface. init builds a UMNAdConfig, starts
 * UMNAdManager on the activity's application, then reports success or failure from the manager's
 * isInit flag. loadAd routes only the splash position to loadSplashAd. loadSplashAd creates a
 * UMNSplashAd whose listener passes each SDK event on to config.listener and shows the ad in the
 * container once it loads. The ad instance lives in the ubixSplashAd field, which the listener and
 * a lifecycle observer both read.
 */
package com.huaban.android.ad.adapter

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.huaban.android.ad.AdAdapter
import com.huaban.android.ad.AdConfig
import com.huaban.android.ad.AdLog
import com.huaban.android.ad.AdPosition
import com.ubixnow.adtype.splash.api.UMNSplashAd
import com.ubixnow.adtype.splash.api.UMNSplashInfo
import com.ubixnow.adtype.splash.api.UMNSplashListener
import com.ubixnow.adtype.splash.api.UMNSplashParams
import com.ubixnow.core.api.UMNAdConfig
import com.ubixnow.core.api.UMNAdManager
import com.ubixnow.core.api.UMNError
import java.util.HashMap

internal class UbixAdapter(val config: AdConfig) : AdAdapter {

    private fun log(msg: String) {
        AdLog.v("[UbixAdapter]:$msg")
    }

    /**
     * Exactly one of success or error runs per call, chosen by reading UMNAdManager.isInit right
     * after init returns.
     */
    override fun init(success: () -> Unit, error: (code: Int, msg: String) -> Unit) {
        log("init")
        val ubixInitConfig: MutableMap<String, Any> = HashMap()
        ubixInitConfig["new_skip_style"] = true

        val appId = "YOUR_UBIX_APP_ID"


        //sdk初始化
        val umnConfig = UMNAdConfig.Builder()
            .setAppId(appId)
            .setChannel(UMNAdConfig.Channel.BAIDU)
            .setDebug(false)
            .build()

        // config.activity must be non-null here; the !! throws NullPointerException otherwise.
        UMNAdManager.getInstance().init(
            config.activity!!.application, umnConfig
        )



        if (UMNAdManager.isInit){
            success()
        } else {
            error(-1, "初始化失败！")
        }
    }

    /**
     * Returning false with an empty requestPermissions means this adapter never asks for
     * permissions.
     */
    override fun needRequestPermissions(): Boolean = false

    override fun requestPermissions() {
        // 权限

    }

    /**
     * Each loadSplashAd call overwrites this field, and the listener and destroy observer act on
     * whatever instance it holds when they run.
     */
    var ubixSplashAd: UMNSplashAd? = null
    override fun loadAd() {
        log("loadAd")
        // Only the splash position is handled; any other position just logs, and the listener gets
        // no callback.
        when (config.positionId) {
            AdPosition.splash() -> {
                loadSplashAd()
            }
            else -> log("config.positionId:${config.positionId} is not support")
        }
    }

    private fun loadSplashAd() {
        log("loadSplashAD")
        val activity = config.activity
        // 开屏容器
        val adContainer = config.container
        // Without an activity or container it returns silently, so config.listener is never told
        // the load did not start.
        if (activity == null || adContainer == null) {
            return
        }
        Log.d("AdSdk", "setSplashHeight:${config.splashHeight ?: 0},setSplashWidth:${config.splashWidth ?: 0}")
        val extras: MutableMap<String, Any> = HashMap()
        extras["new_skip_style"] = true
        // A null splash height or width is sent as 0.
        val umnSplashParams = UMNSplashParams.Builder()
            .setSlotId("YOUR_UBIX_SPLASH_SLOT_ID")
            .setExtra(extras)
            .setSplashHeight(config.splashHeight ?: 0)
            .setSplashWidth(config.splashWidth ?: 0)
            .build()

        // Exposure, dismiss and click are all reported to the listener with the count 1.
        ubixSplashAd = UMNSplashAd(activity, umnSplashParams, object : UMNSplashListener {
            override fun onError(umnError: UMNError?) {
                //加载失败
                log("onError: $umnError")
                config.listener?.onError(Exception(umnError?.msg ?: "onError"))
            }

            override fun onAdExposure() {
                //广告展示
                log("onAdExposure")
                config.listener?.onExposure(1)
            }

            override fun onAdDismiss(isFinished: Boolean) {
                //开屏广告关闭
                log("onAdDismiss")
                config.listener?.onDismiss(1)
            }

            override fun onAdClicked() {
                //广告被点击
                log("onAdClicked")
                config.listener?.onClick(1)
            }

            override fun onAdLoadSuccess(splashInfo: UMNSplashInfo?) {
                //开屏广告请求成功
                log("onAdLoadSuccess:$splashInfo")
                // A null splashInfo is passed on as an empty string, so onLoadSuccess always gets
                // a non-null value.
                config.listener?.onLoadSuccess(splashInfo ?: "")

                // 设置开屏容器并展示
                ubixSplashAd?.show(adContainer)
            }

            // Show failures reach the same onError as load failures; when umnError has no msg,
            // only the fallback text tells them apart.
            override fun showError(umnError: UMNError?) {
                //展示失败
                config.listener?.onError(Exception(umnError?.msg ?: "showError"))
            }
        })

        // 加载广告
        ubixSplashAd?.loadAd()

        // 如果是LifecycleOwner，注册生命周期事件
        (activity as? LifecycleOwner)?.lifecycle?.addObserver(object : LifecycleEventObserver {
            // The observer is added only if the activity implements LifecycleOwner; otherwise
            // nothing in this class calls destroy.
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    ubixSplashAd?.destroy()
                }
            }
        })
    }

    /**
     * release does nothing, so destroying the splash ad depends on the lifecycle observer above.
     */
    override fun release() {

    }

}
