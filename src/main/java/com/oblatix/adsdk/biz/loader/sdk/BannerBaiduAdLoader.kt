/*
 * Loads a Baidu banner into a given container: loadAd initializes the Baidu SDK through
 * SdkClientManager, and once that succeeds an AdView is created, sized to the container and
 * attached, after which the AdView reports back through the listener methods below. The loadIn and
 * loadOut flags track the lifecycle, so success or failure of the load reaches the listener at
 * most once and later failures are sent as render failures. clear reports a still-pending load as
 * failed, destroys the view and calls release, while loadAd and initSuccess do nothing once valid
 * is false.
 */
package com.oblatix.adsdk.biz.loader.sdk

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup

import com.baidu.mobads.sdk.api.AdView
import com.baidu.mobads.sdk.api.AdViewListener
import com.baidu.mobads.sdk.api.BDAdConfig
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.loader.OblatixAdLoader
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.util.AdUtils
import com.oblatix.adsdk.util.Utils

import org.json.JSONObject

/**
 * Description: AdLoader 百度广告 横幅
 */
class BannerBaiduAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private val adContainer: ViewGroup,
    private var loaderListener: AdLoaderListener?
) : BaseTaskManager(), OblatixAdLoader, AdViewListener {
    companion object {
        private const val TAG = "BannerBaiduAdLoader"
    }

    private var mAdView: AdView? = null

    private var isInitSuccess: Boolean = false

    /**
     * loadIn becomes true when loadAd starts and loadOut once a load result has been reported, so
     * loadIn true with loadOut false means a result is still pending.
     */
    private var loadIn: Boolean = false
    private var loadOut: Boolean = false

    /**
     * A failure before any result is a load failure and marks loadOut; after a result it is a
     * render failure; with loadIn false nothing is reported.
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String) {
        if (loadIn && !loadOut) {
            loadOut = true
            loaderListener?.onAdLoadFail(errorCode, errorMsg)
        } else if (loadOut) {
            loaderListener?.onAdRenderFail(advertisementInfo, errorCode, errorMsg)
        }
        // Dropping the listener means one failure ends every later callback, including onAdShow
        // and onAdClick.
        loaderListener = null
    }

    /**
     * 百度初始化成功之后，执行后续操作
     */
    private fun initSuccess() {
        // Runs only once per loader, even if the init success callback fires again, and never
        // after clear.
        if (isInitSuccess || !valid) {
            return
        }
        isInitSuccess = true

        mAdView = AdView(activity, advertisementInfo.adId)
        mAdView?.setListener(this)

        adContainer.removeAllViews()

        // The container may not be laid out yet, so a size of zero falls back to 320 by 50 dp.
        var containerWidth = adContainer.width
        var containerHeight = adContainer.height

        if (containerWidth <= 0) {
            containerWidth = Utils.dip2px(activity, 320f)
        }
        if (containerHeight <= 0) {
            containerHeight = Utils.dip2px(activity, 50f)
        }
        adLog("BannerBaiduAdLoader, addView containerWidth:$containerWidth containerHeight:$containerHeight")
        adContainer.addView(
            mAdView,
            AdUtils.getBannerLayoutParams(containerWidth, containerHeight)
        )
    }


    /**
     * The pending failure is sent before the listener is dropped, otherwise it would be lost;
     * setting loadOut afterwards makes a late onAdReady return without reporting.
     */
    override fun clear() {
        if (!valid) {
            return
        }
        adLog("BannerBaiduAdLoader, clear, loadIn: $loadIn, loadOut: $loadOut")
        if (loadIn && !loadOut) {
            adLoadFail(2, "ad biz error clear ")
        }

        loadOut = true

        loaderListener = null

        try {
            mAdView?.destroy()
            mAdView = null
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        release()
    }

    /**
     * Only detaches the views; the AdView is not destroyed and the listener is not told.
     */
    override fun closeAd() {
        adContainer.removeAllViews()
    }

    override fun loadAd() {
        // A repeated call is ignored, so onAdLoadStart and SDK init happen once per loader.
        if (loadIn || !valid) {
            return
        }
        loadIn = true

        loaderListener?.onAdLoadStart()

        // Both ids are required; if either is empty the load fails with code 5 before the SDK is
        // touched.
        if (TextUtils.isEmpty(
                advertisementInfo.appId
            ) || TextUtils.isEmpty(advertisementInfo.adId)
        ) {
            adLoadFail(5, "adId is empty")
            return
        }

        adLog("BannerBaiduAdLoader, baidu init start")
        SdkClientManager.initBaiduSdk(
            advertisementInfo.appId,
            object : BDAdConfig.BDAdInitListener {
                override fun fail() {
                    adLog("BannerBaiduAdLoader, baidu init fail")
                    adLoadFail(7, "bd init fail")
                }

                override fun success() {
                    adLog("BannerBaiduAdLoader, baidu init success")
                    // Errors thrown while building or attaching the view are reported as a code 7
                    // load failure.
                    try {
                        initSuccess()
                    } catch (e: Throwable) {
                        adLoadFail(7, "bd loadAd error msg:${e.message}")
                    }
                }
            })

    }

    /**
     * 广告切换回调
     */
    override fun onAdSwitch() {
        adLog("BannerBaiduAdLoader, onAdSwitch")
    }

    /**
     * 广告展示成功回调
     */
    override fun onAdShow(info: JSONObject?) {
        adLog("BannerBaiduAdLoader, onAdShow $info")
        loaderListener?.onAdSdkExpose()
    }

    /**
     * 广告点击回调
     */
    override fun onAdClick(info: JSONObject?) {
        adLog("BannerBaiduAdLoader, onAdClick $info")
        loaderListener?.onAdSdkClick()
    }

    /**
     * 广告点击关闭回调
     */
    override fun onAdClose(info: JSONObject?) {
        adLog("BannerBaiduAdLoader, onAdClose info:$info")
        loaderListener?.onAdClose(mAdView)
    }

    /**
     * 广告展示失败
     */
    override fun onAdFailed(reason: String?) {
        adLog("BannerBaiduAdLoader, onAdFailed loadOut:$loadOut reason:$reason")
        // Before onAdReady this counts as a load failure, after it as a render failure.
        adLoadFail(200000, "baidu onError reason:$reason")
    }

    override fun onAdReady(adView: AdView?) {
        adLog("BannerBaiduAdLoader, onAdReady")
        // Ignores a second ready callback and any that arrives after clear or a failure.
        if (loadOut) {
            return
        }
        loadOut = true
        loaderListener?.onAdLoadSuccess(adView)
    }
}
