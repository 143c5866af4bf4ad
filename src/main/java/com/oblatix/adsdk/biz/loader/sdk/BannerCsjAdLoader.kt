/*
 * Loads and renders one banner express ad through the TTAdSdk library into a given container,
 * reporting each stage to an AdLoaderListener. loadAd starts SDK initialization, and its success
 * callback runs initSuccess, which builds the AdSlot and requests the ad with this object as
 * listener. onNativeExpressAdLoad then registers this object for interaction and dislike events
 * and calls render, and a successful render puts the ad view into the container. The flags loadIn
 * and loadOut record whether a load has started and whether its outcome was reported, and
 * adLoadFail uses them to pick the load or render failure callback. clear destroys the ad and
 * drops the listener, so no later callback reaches it.
 */
package com.oblatix.adsdk.biz.loader.sdk

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.loader.OblatixAdLoader
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.util.Utils

import org.json.JSONException
import org.json.JSONObject

/**
 * 广告加载实现 穿山甲_SDK渲染
 */
class BannerCsjAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private val adContainer: ViewGroup,
    private var loaderListener: AdLoaderListener?,
) : BaseTaskManager(), OblatixAdLoader, TTAdNative.NativeExpressAdListener,
    TTNativeExpressAd.ExpressAdInteractionListener, TTAdDislike.DislikeInteractionCallback {
    /**
     * Set when loadAd begins, so any further loadAd call returns at once.
     */
    private var loadIn = false

    /**
     * Set once the load outcome is reported, whether success or failure, so later errors count as
     * render failures.
     */
    private var loadOut = false

    //穿山甲SDK接口返回对象
    private var mTTAd: TTNativeExpressAd? = null

    /**
     * Keeps a repeated init success callback from sending a second ad request.
     */
    private var isInitSuccess = false

    /**
     * Before loadAd nothing is reported; between start and outcome the error goes to onAdLoadFail;
     * after the outcome it goes to onAdRenderFail. Nulling the listener means only the first
     * failure of any kind is delivered.
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String) {
        if (loadIn && !loadOut) {
            loadOut = true
            loaderListener?.onAdLoadFail(errorCode, errorMsg)
        } else if (loadOut) {
            loaderListener?.onAdRenderFail(advertisementInfo, errorCode, errorMsg)
        }
        loaderListener = null
    }

    override fun clear() {
        if (!valid) return
        adLog("$TAG, clear, loadIn: $loadIn, loadOut: $loadOut")
        // A load still waiting for its outcome is reported as failed with code 2 before the
        // listener is dropped.
        if (loadIn && !loadOut) {
            adLoadFail(2, "ad biz error clear ")
        }
        loadOut = true
        loaderListener = null
        // Errors from destroy are printed and not rethrown, so release still runs.
        try {
            mTTAd?.destroy()
            mTTAd = null
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        release()
    }

    override fun closeAd() {
        adContainer.removeAllViews()
    }

    override fun loadAd() {
        if (loadIn || !valid) return
        loadIn = true
        loaderListener?.onAdLoadStart()

        // Either id being empty fails with code 5 before the SDK is initialized.
        if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
            adLoadFail(5, "adId is empty")
            return
        }
        adLog("$TAG, csj init start")
        SdkClientManager.initCsjSdk(
            activity,
            advertisementInfo.appId,
            object : TTAdSdk.Callback {
                override fun success() {
                    adLog("$TAG, csj init success")
                    // Exceptions from initSuccess, including a JSONException from malformed
                    // bidding data, are reported as code 7.
                    try {
                        initSuccess()
                    } catch (e: Throwable) {
                        adLoadFail(7, "csj loadAd error msg:${e.message}")
                    }
                }

                override fun fail(code: Int, msg: String?) {
                    adLog("$TAG, csj init fail code:${code} msg:${msg}")
                    // SDK codes are offset by 200000, so an init code of 4000 is reported as
                    // 204000.
                    adLoadFail(
                        200000 + code,
                        "csj init fail code:${code} msg:${msg}"
                    )
                }
            }
        )
    }

    override fun onAdClicked(view: View?, type: Int) {
        adLog("$TAG, onAdClicked")
        loaderListener?.onAdSdkClick()
    }

    override fun onAdShow(view: View?, type: Int) {
        adLog("$TAG, onADExposure")
        loaderListener?.onAdSdkExpose()
    }

    override fun onCancel() {
        adLog("$TAG, onCancel")
    }

    override fun onError(code: Int, msg: String?) {
        adLog("$TAG, onError loadOut:$loadOut code:${code} msg:${msg}")
        adLoadFail(200000 + code, "csj onError code:${code} msg:${msg}")
    }

    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
        // Only the first load result is accepted; a result arriving after clear or after a failure
        // is ignored.
        if (loadOut) return
        loadOut = true
        mTTAd = ads?.get(0)
        loaderListener?.onAdLoadSuccess(mTTAd?.expressAdView)

        // Carousel interval in milliseconds: 30 * 1000 = 30000.
        mTTAd?.setSlideIntervalTime(30 * 1000)
        mTTAd?.setExpressInteractionListener(this)
        (activity as? Activity)?.also {
            mTTAd?.setDislikeCallback(it, this)
        }
        // The result of render arrives in onRenderSuccess or onRenderFail.
        mTTAd?.render()
    }

    override fun onRenderFail(view: View?, msg: String?, code: Int) {
        adLog("$TAG, onRenderFail loadOut:$loadOut code:${code} msg:${msg}")
        adLoadFail(200000 + code, "csj onRenderFail code:${code} msg:${msg}")
    }

    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
        adLog("$TAG, onRenderSuccess width:$width height:$height")
        // Clearing first leaves the container holding only this ad view.
        adContainer.removeAllViews()
        adContainer.addView(view)
    }

    override fun onSelected(position: Int, value: String?, enforce: Boolean) {
        adLog("$TAG, onSelected position:$position value:$value enforce:$enforce")
        // Only an enforced dislike selection is reported as a close.
        if (enforce) {
            loaderListener?.onAdClose(mTTAd?.expressAdView)
        }
    }

    override fun onShow() {
        adLog("$TAG, onShow")
    }

    @Throws(JSONException::class)
    private fun initSuccess() {
        if (isInitSuccess) return
        isInitSuccess = true
        val ttAdNative = SdkClientManager.getTTAdManager(advertisementInfo.appId)
            ?.createAdNative(activity)
        // If no TTAdNative can be created, the load fails with code 7.
        ttAdNative?.run {
            // A container not yet laid out reports size 0, so 320 by 100 dp is used instead, in
            // pixels, and then converted back to dp for the accepted size.
            val containerWidth = adContainer.width.let {
                if (it > 0) it else Utils.dip2px(
                    activity,
                    320f
                )
            }
            val containerHeight = adContainer.height.let {
                if (it > 0) it else Utils.dip2px(
                    activity,
                    100f
                )
            }
            adLog("$TAG, loadAd containerWidth:$containerWidth containerHeight:$containerHeight")
            val tMAdSolt = AdSlot.Builder()
                .setCodeId(advertisementInfo.adId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(
                    Utils.px2dip(
                        activity,
                        containerWidth.toFloat()
                    ),
                    Utils.px2dip(
                        activity,
                        containerHeight.toFloat()
                    )
                )
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .run {
                    // With bidding on and bidding data present, the adm field of that JSON is
                    // passed to withBid.
                    if (advertisementInfo.biddingFlag && !advertisementInfo.biddingInfo.isNullOrEmpty()) {
                        val obj = JSONObject(advertisementInfo.biddingInfo!!)
                        val adm = obj.optString("adm")
                        adLog("$TAG, adm:${adm}")
                        this@run.withBid(adm)
                    }
                    build()
                }
            // 请求广告，调用 Banner 广告异步请求接口
            loadBannerExpressAd(tMAdSolt, this@BannerCsjAdLoader)
            adLog("$TAG, loadBannerExpressAd")
        } ?: adLoadFail(7, "csj ttAdNative is null")
    }

    companion object {
        private const val TAG = "BannerCsjAdLoader"
    }
}
