/*
 * Loads a banner ad from a list of AdvertisementInfo into a host container. The constructor picks
 * a video, image or pager view. loadAd fills the corner tip and close button, then starts loading
 * through OblatixAdResourceLoader with this object as the callback. Resource and video callbacks
 * flow into loadSuccess and loadFail. Results without an AdvertisementInfo settle the whole banner
 * through loaderListener; per-item results go to resourceLoadListener. loadIn and loadOut let
 * loading start once and let one outcome reach loaderListener.
 */
package com.oblatix.adsdk.biz.loader.api

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.loader.OblatixAdLoader
import com.oblatix.adsdk.biz.loader.view.BannerAdView
import com.oblatix.adsdk.biz.loader.view.template.banner.BannerImageAdView
import com.oblatix.adsdk.biz.loader.view.template.banner.BannerPagerAdView
import com.oblatix.adsdk.biz.loader.view.template.banner.BannerVideoAdView
import com.oblatix.adsdk.biz.param.DisplayType
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.res.AdResourceLoadListener
import com.oblatix.adsdk.res.AdResourceTarget
import com.oblatix.adsdk.res.AdVideoLoadListener
import com.oblatix.adsdk.res.OblatixAdResourceLoader
import com.oblatix.adsdk.res.VideoResourcePlayer

/**
 * The constructor only builds the view. No loading happens until loadAd is called.
 */
class BannerApiAdLoader(
    private val activity: Context,
    private val adInfoList: List<AdvertisementInfo>,
    private val adContainer: ViewGroup,
    private var loaderListener: AdLoaderListener?,
    private var resourceLoadListener: AdResourceLoadListener?
) : BaseTaskManager(),
    OblatixAdLoader,
    AdResourceLoadListener,
    AdVideoLoadListener,
    BannerAdView.OnItemSelectListener {

    /**
     * Set once loadAd gets past its guard, so later calls return early.
     */
    private var loadIn: Boolean = false
    /**
     * Set when a success or failure for the whole banner has been reported; both report paths
     * check it first.
     */
    private var loadOut: Boolean = false
    /**
     * Filled only for the pager view, one target per entry, and read back in loadSuccess.
     */
    private var resourceTargetList: MutableList<AdResourceTarget<ImageView, Drawable>> = ArrayList()

    private var bannerAdView: BannerAdView? = null

    /**
     * Only the first entry's hasVideo decides the view. One entry with 1 gives video and one with
     * 0 gives image. Two entries whose first has 0 give a two-page pager. Any other case, such as
     * two entries starting with a video, leaves bannerAdView null.
     */
    init {
        if (adInfoList.isNotEmpty()) {
            val info = adInfoList[0]
            if (adInfoList.size == 1 && info.hasVideo == 1) {

                bannerAdView = BannerVideoAdView(activity)

            } else if (adInfoList.size == 1 && info.hasVideo == 0) {

                bannerAdView = BannerImageAdView(activity)

            } else if (adInfoList.size > 1 && info.hasVideo == 0) {

                val tips = mutableListOf<String>()
                adInfoList.forEach {
                    // A null adTip becomes an empty string, so tips keeps one item per entry.
                    tips.add(it.adTip ?: "")
                }
                bannerAdView = BannerPagerAdView(activity, adInfoList.size, tips)
                val pgAdView = bannerAdView as BannerPagerAdView
                pgAdView.setOnItemSelectListener(this)
            }
        }
    }

    override fun loadAd() {
        // A second call, or a call when valid is false, does nothing.
        if (loadIn || !valid) {
            return
        }
        loadIn = true

        // Start is reported before the view check, so a listener can see start followed by failure
        // code 8.
        loaderListener?.onAdLoadStart()
        if (bannerAdView == null) {
            adLoadFail(8, "")
            return
        }
        bannerAdView?.apply {
            // 展示广告角标
            if (bannerAdView !is BannerPagerAdView) {
                if (TextUtils.isEmpty(adInfoList[0].adTip)) {
                    adTipView?.get(0)?.visibility = View.GONE
                } else {
                    adTipView?.get(0)?.text = adInfoList[0].adTip
                }
            }
            // A hideButton of 0 hides the close button, but the click listener below is still
            // attached.
            if (adInfoList[0].hideButton == 0) {
                closeButton?.visibility = View.GONE
            }
            closeButton?.setOnClickListener {
                loaderListener?.onAdClose(it)
            }
            val adVideoView = adVideoView
            val adImageView = adImageView
            val adInfo = adInfoList[0]
            // Here this is bannerAdView, because the block runs inside apply.
            when (this) {
                is BannerVideoAdView -> { //视频广告
                    adVideoView?.let {
                        // Only firstAdVideoUrl is loaded; results arrive in onVideoLoadSuccess or
                        // onVideoLoadFail.
                        OblatixAdResourceLoader.loadVideo(it, adInfo.firstAdVideoUrl, this@BannerApiAdLoader)
                    }
                }
                is BannerImageAdView -> { //图片广告
                    OblatixAdResourceLoader.loadImage(
                        activity,
                        adImageView[0],
                        adInfo,
                        0,
                        0,
                        this@BannerApiAdLoader
                    )
                }
                is BannerPagerAdView -> {
                    // Each entry is announced to resourceLoadListener. Its target gets no
                    // ImageView, because the drawables are handed to the pager later in
                    // onAdLoaded.
                    adInfoList.forEach {
                        resourceLoadListener?.onResourceLoadStart(it)
                        resourceTargetList.add(AdResourceTarget(null, it.adImageUrl, 0, 0, it))
                    }
                    OblatixAdResourceLoader.loadImage(activity, resourceTargetList, this@BannerApiAdLoader)
                }
            }
        }
    }

    /**
     * A load that started but has no outcome yet is first reported as failure code 2, and only
     * then are pending tasks cleared.
     */
    override fun clear() {
        if (loadIn && !loadOut) {
            adLoadFail(2, "ad biz error clear ")
            this.loaderListener = null
        }
        clearTask()
        release()
    }

    /**
     * With an adInfo, the failure is per-item and the banner stays open. Without one, the failure
     * is reported at most once and only while valid holds. The listener is then dropped and
     * release runs even if an outcome was already sent.
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String, adInfo: AdvertisementInfo? = null) {
        if (adInfo != null) {
           resourceLoadListener?.onResourceLoadFail(errorCode, errorMsg, adInfo)
        } else {
            if (valid && !loadOut) {
                loadOut = true

                loaderListener?.onAdLoadFail(errorCode, errorMsg)
            }
            this.loaderListener = null
            this.release()
        }
    }

    /**
     * Only detaches views from the host container; in-flight loading keeps running until clear.
     */
    override fun closeAd() {
        adContainer.removeAllViews()
    }

    /**
     * Chooses what to cancel by the same view type that loadAd used to start loading.
     */
    private fun clearTask() {
        bannerAdView?.apply {
            val adVideoView: TextureView? = adVideoView
            val adImageView: List<ImageView> = adImageView
            if (bannerAdView is BannerVideoAdView) {
                adVideoView?.let {
                    OblatixAdResourceLoader.clearTask(it)
                }
            } else if (bannerAdView is BannerImageAdView) {
                OblatixAdResourceLoader.clearTask(adImageView[0])
            } else if (bannerAdView is BannerPagerAdView) {
                OblatixAdResourceLoader.clearTaskList(resourceTargetList)
            }
        }
    }

    /**
     * Video load and play failures both go through loadFail with no adInfo, so either one fails
     * the whole banner.
     */
    override fun onVideoLoadFail(errorCode: Int, errorMsg: String) {
        loadFail(errorCode, errorMsg)
    }

    override fun onVideoLoadSuccess(player: VideoResourcePlayer, width: Int, height: Int) {
        loadSuccess(width, height)
    }

    override fun onAdVideoPlayStart(player: VideoResourcePlayer) {
    }

    override fun onAdVideoPlayFail(errorCode: Int, errorMsg: String) {
        loadFail(errorCode, errorMsg)
    }

    override fun onAdVideoPlayEnd(player: VideoResourcePlayer) {
    }

    override fun onResourceLoadSuccess(width: Int, height: Int, adInfo: AdvertisementInfo?) {
        loadSuccess(width, height, adInfo)
    }

    /**
     * The listener gets the banner's inner adContainer before the root view is attached to the
     * host container. The drawable list comes from resourceTargetList, so it is empty for single
     * image or video views. For a pager of three whose second resource is still null, the list is
     * d1, a transparent drawable, d3.
     */
    private fun loadSuccess(width: Int, height: Int, adInfo: AdvertisementInfo? = null) {
        if (adInfo == null) {
            if (loadOut) {
                return
            }

            val adView = bannerAdView?.rootView
            loaderListener?.onAdLoadSuccess(bannerAdView?.adContainer)
            adContainer.removeAllViews()
            adView?.let {
                adContainer.addView(it)
            }
            val list = mutableListOf<Drawable?>()
            resourceTargetList.forEach {
                list.add(it.resource)
            }
            bannerAdView?.onAdLoaded(DisplayType.NORMAL, width, height, list.map { it ?: ColorDrawable(Color.TRANSPARENT) })
            // Set after onAdLoaded, so later callbacks without an adInfo return early.
            loadOut = true
        } else {
            resourceLoadListener?.onResourceLoadSuccess(width, height, adInfo)
        }
    }

    override fun onResourceLoadFail(errorCode: Int, errorMsg: String, adInfo: AdvertisementInfo?) {
        loadFail(errorCode, errorMsg, adInfo)
    }

    /**
     * The view is told of the failure only when the whole banner fails, not when one item fails.
     */
    private fun loadFail(errorCode: Int, errorMsg: String, adInfo: AdvertisementInfo? = null) {
        if (adInfo == null) {
            bannerAdView?.onAdLoadFail()
        }

        adLoadFail(errorCode, errorMsg, adInfo)
    }

    /**
     * Only the pager view has this listener registered, in init.
     */
    override fun onItemSelect(position: Int) {
        loaderListener?.onAdItemChecked(position)
    }
}
