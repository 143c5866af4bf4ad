package com.oblatix.adsdk.biz.loader.sdk

import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.loader.OblatixAdLoader
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.util.AdUtils
import com.oblatix.adsdk.util.Utils
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * Loads one GDT banner into adContainer and reports the outcome to loaderListener. The instance is
 * single-use: loadAd runs at most once and clear ends it.
 */
internal class BannerGdtAdLoader
(
    private val activity: Activity,
    private val advertisementInfo: AdvertisementInfo,
    private val adContainer: ViewGroup,
    private var loaderListener: AdLoaderListener?,
) : BaseTaskManager(), OblatixAdLoader, UnifiedBannerADListener {
    companion object {
        private const val TAG = "BannerGdtAdLoader"
    }

    private var loadIn: Boolean = false
    private var loadOut: Boolean = false

    private var mBannerView: UnifiedBannerView? = null

    // Reports at most one failure. Before a result it is a load failure; after a result it is a
    // render failure. If loadAd never started, nothing is sent. The listener is always dropped, so
    // every later callback is silent.
    private fun adLoadFail(errorCode: Int, errorMsg: String) {

        if (loadIn && !loadOut) {
            loadOut = true
            loaderListener?.onAdLoadFail(errorCode, errorMsg)
        } else if (loadOut) {

            loaderListener?.onAdRenderFail(advertisementInfo, errorCode, errorMsg)
        }

        loaderListener = null
    }

    private fun adLoadSuccess() {
        if (loadOut) {
            return
        }

        // A null view skips this check, because null?.isValid is null, not false.
        if (mBannerView?.isValid == false) {
            adLoadFail(
                16,
                "gdt sdk ad is not valid"
            )
            return
        }

        // Set before the listener call, so a repeated onADReceive returns early.
        loadOut = true
        loaderListener?.onAdLoadSuccess(mBannerView)

        adContainer.removeAllViews()

        var containerWidth = adContainer.width
        var containerHeight = adContainer.height

        // A container that is not laid out yet reports 0, so it falls back to 320x50 dp.
        if (containerWidth <= 0) {
            containerWidth = Utils.dip2px(activity, 320f)
        }

        if (containerHeight <= 0) {
            containerHeight = Utils.dip2px(activity, 50f)
        }

        adLog("BannerGdtAdLoader, loadAd containerWidth:${containerWidth} containerHeight:${containerHeight}")

        adContainer.addView(
            mBannerView,
            AdUtils.getBannerLayoutParams(containerWidth, containerHeight)
        )
    }


    override fun clear() {
        if (!valid) {
            return
        }

        adLog("BannerGdtAdLoader, clear, loadIn: ${loadIn}, loadOut: ${loadOut}")

        // A load still in flight gets code 2 before the listener is dropped.
        if (loadIn && !loadOut) {
            adLoadFail(
                2,
                "ad biz error clear "
            )
        }
        // Makes later SDK callbacks such as onADReceive return early.
        loadOut = true
        loaderListener = null

        try {
            mBannerView?.destroy()
            mBannerView = null
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        release()
    }

    override fun closeAd() {
        adContainer.removeAllViews()
    }

    override fun loadAd() {
        // Runs at most once per instance, and never after clear.
        if (loadIn || !valid) {
            return
        }
        loadIn = true
        loaderListener?.onAdLoadStart()

        if (TextUtils.isEmpty(advertisementInfo.appId)
            || TextUtils.isEmpty(advertisementInfo.adId)
        ) {
            adLoadFail(
                5,
                "adId is empty"
            )
            return
        }

        adLog("BannerGdtAdLoader, gdt init start")
        // SDK init and view creation wait until subscription. A malformed biddingInfo JSON throws
        // here and reaches onError as code 7.
        val observable = Observable.defer {
            // 初始化gdt sdk
            SdkClientManager.initGdtSdk(advertisementInfo.appId)

            if (advertisementInfo.biddingFlag && !advertisementInfo.biddingInfo.isNullOrEmpty()) {

                // optString returns an empty string when "token" is absent.
                val token =
                    JSONObject(advertisementInfo.biddingInfo!!).optString("token")

                adLog("BannerGdtAdLoader, UnifiedBannerView token:${token}")
                mBannerView = UnifiedBannerView(
                    activity,
                    advertisementInfo.adId,
                    this@BannerGdtAdLoader,
                    null,
                    token
                )
            } else {
                mBannerView =
                    UnifiedBannerView(
                        activity,
                        advertisementInfo.adId,
                        this@BannerGdtAdLoader
                    )
            }

            mBannerView?.setLoadAdParams(AdUtils.getLoadAdParams("banner"))

            mBannerView?.setNegativeFeedbackListener {
                adLog("BannerGdtAdLoader, onComplainSuccess")
            }
            mBannerView?.loadAD()
            adLog("BannerGdtAdLoader, loadAD")
            Observable.just(true)
        }
            .timeout(
                AdUtils.adLoadTimeOut,
                TimeUnit.SECONDS
            )
        subscribeAsync(
            observable,
            onError = {
                adLoadFail(
                    7,
                    "gdt loadAd error msg:${it.message}"
                )
            }
        )
    }

    override fun onADClicked() {
        adLog("BannerGdtAdLoader, onAdClicked")
        loaderListener?.onAdSdkClick()
    }

    override fun onADClosed() {
        adLog("BannerGdtAdLoader, onAdClosed")
        loaderListener?.onAdClose(mBannerView)
    }

    override fun onADExposure() {
        adLog("BannerGdtAdLoader, onADExposure")
        loaderListener?.onAdSdkExpose()
    }

    override fun onADLeftApplication() {
        adLog("BannerGdtAdLoader, onADLeftApplication")
    }

    override fun onADReceive() {
        adLoadSuccess()
    }

    override fun onNoAD(error: AdError?) {
        adLog("BannerGdtAdLoader, onNoAD loadOut:${loadOut} code:${error?.errorCode} msg:${error?.errorMsg}")

        adLoadFail(
            if (error != null) error.errorCode + 200000 else 7,
            "gdt onNoAD code:${error?.errorCode} msg:${error?.errorMsg}"
        )
    }


}
