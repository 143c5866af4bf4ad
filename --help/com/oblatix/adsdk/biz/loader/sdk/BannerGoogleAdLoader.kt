package com.oblatix.adsdk.biz.loader.sdk

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.loader.OblatixAdLoader
import com.oblatix.adsdk.biz.manager.OnSdkInitListenter
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.biz.param.BannerSize
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.util.AdUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

/**
 * Loads one AdMob banner of the requested bannerSize into adContainer. The instance is single-use:
 * loadAd runs at most once and clear ends it.
 */
internal class BannerGoogleAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private val adContainer: ViewGroup,
    private val bannerSize: BannerSize,
    private var loaderListener: AdLoaderListener?,
) : BaseTaskManager(), OblatixAdLoader {
    companion object {
        private const val TAG = "BannerGoogleAdLoader"
    }

    private var isInitSuccess: Boolean = false
    private var loadIn: Boolean = false
    private var loadOut: Boolean = false

    private var mAdView: AdView? = null

    /**
     * Reports at most one failure. Before a result it is a load failure; after a result it is a
     * render failure. The listener is always dropped afterwards, so every later callback is
     * silent.
     */
    private fun adLoadFail(
        errorCode: Int,
        errorMsg: String,
        adInfo: AdvertisementInfo? = null,
    ) {

        if (loadIn && !loadOut) {
            loadOut = true
            loaderListener?.onAdLoadFail(errorCode, errorMsg)
        } else if (loadOut) {

            loaderListener?.onAdRenderFail(advertisementInfo, errorCode, errorMsg)
        }

        loaderListener = null
    }

    private fun adLoadSuccess(width: Int, height: Int) {
        if (loadOut) {
            return
        }

        // Set before the listener call, so a repeated onAdLoaded returns early.
        loadOut = true
        loaderListener?.onAdLoadSuccess(mAdView)

        adContainer.removeAllViews()

        adContainer.addView(
            mAdView,
            AdUtils.getBannerLayoutParams(width, height)
        )
    }


    override fun clear() {
        if (!valid) {
            return
        }

        adLog("BannerGoogleAdLoader, clear, loadIn: ${loadIn}, loadOut: ${loadOut}")

        // A load still in flight gets code 2 before the listener is dropped.
        if (loadIn && !loadOut) {
            adLoadFail(
                2,
                "ad biz error clear "
            )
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

        adLog("BannerGoogleAdLoader, admob init start")
        SdkClientManager.initAdMobSDK(activity, object :
            OnSdkInitListenter {
            override fun onInitFail(code: Int, msg: String) {
                // Init codes are offset by 200000, for example 3 becomes 200003. Load failures in
                // onAdFailedToLoad pass the raw AdMob code.
                adLoadFail(
                    code + 200000,
                    "admob init error msg:${msg}"
                )
            }

            override fun onInitSuccess() {
                // Any exception while building or loading the view is reported as code 7.
                try {
                    initSuccess()
                } catch (e: Throwable) {
                    adLoadFail(
                        7,
                        "admob loadAd error msg:${e.message}"
                    )
                }
            }

        })

    }

    private fun initSuccess() {
        // Guards against repeated init-success callbacks creating a second AdView.
        if (isInitSuccess) {
            return
        }

        isInitSuccess = true

        val adRequest = AdRequest.Builder()
            .setHttpTimeoutMillis(AdUtils.adLoadTimeOut.toInt() * 1000)
            .build()

        val adView = AdView(activity)
        mAdView = adView
        when (bannerSize) {
            BannerSize.BANNER_320x50 -> {
                mAdView?.setAdSize(AdSize.BANNER)
            }
            BannerSize.BANNER_320x100 -> {
                mAdView?.setAdSize(AdSize.LARGE_BANNER)
            }
            BannerSize.BANNER_300x250 -> {
                mAdView?.setAdSize(AdSize.MEDIUM_RECTANGLE)
            }
            BannerSize.BANNER_468x60 -> {
                mAdView?.setAdSize(AdSize.FULL_BANNER)
            }
            BannerSize.BANNER_728x90 -> {
                mAdView?.setAdSize(AdSize.LEADERBOARD)
            }
            else -> {
            }
        }
        // A null adId becomes an empty unit id, although loadAd already rejects empty ids.
        mAdView?.adUnitId = advertisementInfo.adId.orEmpty()
        mAdView?.adListener = object : AdListener() {
            override fun onAdClicked() {
                adLog("BannerGoogleAdLoader, onAdClicked")
                loaderListener?.onAdSdkClick()
            }

            override fun onAdClosed() {
                adLog("BannerGoogleAdLoader, onAdClosed")
                loaderListener?.onAdClose(mAdView)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                adLog("BannerGoogleAdLoader, onAdFailedToLoad errorCode:${loadAdError.code} errorMsg:${loadAdError.message}")
                adLoadFail(
                    loadAdError.code,
                    loadAdError.message
                )
            }

            override fun onAdImpression() {
                adLog("BannerGoogleAdLoader, onAdImpression")
                loaderListener?.onAdSdkExpose()
            }

            override fun onAdLoaded() {
                adLog("BannerGoogleAdLoader, onAdLoaded loadOut:${loadOut} responseInfo:${adView.responseInfo.toString()}")
                // wrap content in both directions
                adLoadSuccess(-2, -2)
            }

            override fun onAdOpened() {
                adLog("BannerGoogleAdLoader, onAdOpened")
            }
        }

        mAdView?.loadAd(adRequest)
    }
}
