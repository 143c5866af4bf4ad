package com.oblatix.adsdk.biz.loader.sdk

import android.content.Context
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
import com.ubix.ssp.open.AdError
import com.ubix.ssp.open.AdSize
import com.ubix.ssp.open.banner.UBiXBannerAdListener
import com.ubix.ssp.open.banner.UBiXBannerManager
import com.ubix.ssp.open.manager.UBiXAdManager
import com.ubixnow.adtype.banner.api.UMNBannerAd
import com.ubixnow.adtype.banner.api.UMNBannerListener
import com.ubixnow.adtype.banner.api.UMNBannerParams
import com.ubixnow.core.api.UMNError
import com.ubixnow.core.bean.UMNAdInfo
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class BannerUbixAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private val adContainer: ViewGroup,
    private var loaderListener: AdLoaderListener?
) : BaseTaskManager(), OblatixAdLoader, UBiXBannerAdListener, UMNBannerListener {

    companion object {
        private const val TAG = "BannerGdtAdLoader"
    }

    private var loadIn = false
    private var loadOut = false
    private var mBannerAd: UMNBannerAd? = null
    private var mBannerManager: UBiXBannerManager? = null

    override fun clear() {
        if (!valid) return
        adLog("$TAG, clear, loadIn: $loadIn, loadOut: $loadOut")
        // A load still in flight is reported as failed with code 2 before the listener is dropped,
        // since no result can be delivered after that.
        if (loadIn && !loadOut) {
            adLoadFail(2, "ad biz error clear ")
        }
        loadOut = true
        loaderListener = null
        // Each load creates only one SDK object, and a non-null mBannerManager marks the bidding
        // path, so only that object is destroyed.
        if (mBannerManager != null) {
            try {
                mBannerManager?.destroy()
                mBannerManager = null
            } catch (th: Throwable) {
                th.printStackTrace()
            }
        } else {
            try {
                mBannerAd?.destroy()
                mBannerAd = null
            } catch (th: Throwable) {
                th.printStackTrace()
            }
        }
        release()
    }

    override fun closeAd() {
        adContainer.removeAllViews()
    }

    override fun loadAd() {
        // loadIn makes a load start only once, and later calls are ignored.
        if (loadIn || !valid) return
        loadIn = true
        loaderListener?.onAdLoadStart()
        if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
            adLoadFail(5, "adId is empty")
            return
        }
        adLog("$TAG, ubix init start")
        val observable = Observable.defer {
            var containerWidth: Int = adContainer.getWidth()
            var containerHeight: Int = adContainer.getHeight()
            // A container that is not laid out yet reports 0, so fall back to a 320x50 dp banner
            // size.
            if (containerWidth <= 0) {
                containerWidth = Utils.dip2px(activity, 320f)
            }
            if (containerHeight <= 0) {
                containerHeight = Utils.dip2px(activity, 50f)
            }
            adLog("$TAG, loadBannerAd containerWidth:$containerWidth containerHeight:$containerHeight")
            // The bidding SDK path is used only when the flag is set and bidding info is present.
            // Otherwise the standard banner API is used.
            if ((advertisementInfo.biddingFlag && !advertisementInfo.biddingInfo.isNullOrEmpty())) {
                SdkClientManager.initUbixSDK(advertisementInfo.appId, true) //竞价
                mBannerManager = UBiXAdManager.createBannerAd()
                mBannerManager?.loadBannerAd(
                    activity,
                    advertisementInfo.adId,
                    AdSize(containerWidth, containerHeight),
                    this
                )
                mBannerManager?.loadAd()
                adLog("$TAG, loadAd")
            } else {
                SdkClientManager.initUbixSDK(advertisementInfo.appId, false) //普通
                val bannerParams: UMNBannerParams
                    = UMNBannerParams.Builder().setSlotId(advertisementInfo.adId)
                    .setHeight(containerHeight).setWidth(containerWidth).build()
                mBannerAd = UMNBannerAd(activity, bannerParams, this)
                adLog("$TAG, loadAd")
            }
            Observable.just(true)
        }.timeout(AdUtils.getAdLoadTimeOut(), TimeUnit.SECONDS)
        subscribeAsync(observable,
            onError = { e: Throwable ->
                adLoadFail(7, "ubix loadAd error msg:${e.message}")
            }
        )
    }

    override fun onAdClicked() {
        adLog("$TAG, onAdClicked")
        loaderListener?.onAdSdkClick()
    }

    override fun onAdClosed() {
        adLog("$TAG, onAdClosed")
        loaderListener?.onAdClose(mBannerManager?.bannerView)
    }

    override fun onAdDismiss() {
        adLog("$TAG, onAdDismiss")
        // Report the view of whichever SDK path did the load.
        if (mBannerManager != null) {
            loaderListener?.onAdClose(mBannerManager?.bannerView)
        } else {
            loaderListener?.onAdClose(mBannerAd?.bannerView)
        }
    }

    override fun onAdExposed() {
        adLog("$TAG, onAdExposed")
        loaderListener?.onAdSdkExpose()
    }

    override fun onAdExposure() {
        adLog("$TAG, onAdExposure")
        loaderListener?.onAdSdkExpose()
    }

    override fun onAdLoadFailed(error: AdError?) {
        adLog("$TAG, onAdLoadFailed loadOut:$loadOut code:${error?.errorCode} msg:${error?.errorMessage}")
        // SDK error codes are offset by 200000 to keep them apart from local codes, so 1004
        // becomes 201004. A null error maps to 7.
        adLoadFail(
            if (error != null) error.errorCode + 200000 else 7,
            "ubix onAdLoadFailed code:${error?.errorCode} msg:${error?.errorMessage}"
        )
    }

    override fun onAdLoadSucceed() {
        adLoadSuccess()
    }

    override fun onAdLoadSuccess(info: UMNAdInfo?) {
        adLog("$TAG, onAdLoadSuccess")
        adLoadSuccess()
    }

    override fun onError(error: UMNError?) {
        adLog("$TAG, onError loadOut:$loadOut code:${error?.code} msg:${error?.msg}")
        val code = error?.code
        // An empty or non-numeric code falls back to 7, so toInt only parses digits.
        adLoadFail(
            if (!code.isNullOrEmpty() && TextUtils.isDigitsOnly(code)) code.toInt() + 200000 else 7,
            "ubix onError code:${error?.code} msg:${error?.msg ?: null}"
        )
    }

    override fun showError(error: UMNError?) {
        adLog("$TAG, showError loadOut:$loadOut code:${error?.code} msg:${error?.msg}")
        val code = error?.code
        adLoadFail(
            if (!code.isNullOrEmpty() && TextUtils.isDigitsOnly(code)) code.toInt() + 200000 else 7,
            "ubix showError code:${error?.code} msg:${error?.msg ?: null}"
        )
    }

    /**
     * The first failure before any result counts as a load failure; a failure after loadOut is
     * reported as a render failure. Either way the listener is dropped, so later callbacks reach
     * no one.
     */
    private fun adLoadFail(code: Int, msg: String) {
        if (loadIn && !loadOut) {
            loadOut = true
            loaderListener?.onAdLoadFail(code, msg)
        } else if (loadOut) {
            loaderListener?.onAdRenderFail(advertisementInfo, code, msg)
        }
        loaderListener = null
    }

    private fun adLoadSuccess() {
        // Both SDK success callbacks end here. loadOut keeps only the first result and ignores a
        // success that arrives after a failure, a timeout or clear.
        if (loadOut) return
        loadOut = true
        // Any earlier banner is removed so the container holds only this one.
        adContainer.removeAllViews()
        // mBannerManager不为空表示展现的是ubix竞价的广告；
        if (mBannerManager != null) {
            loaderListener?.onAdLoadSuccess(mBannerManager?.bannerView)
            adContainer.addView(
                mBannerManager?.bannerView,
                AdUtils.getBannerLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        } else {
            loaderListener?.onAdLoadSuccess(mBannerAd?.bannerView)
            mBannerAd?.show(adContainer)
        }
    }
}
