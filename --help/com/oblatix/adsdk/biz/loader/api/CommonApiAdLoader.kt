package com.oblatix.adsdk.biz.loader.api

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.oblatix.adsdk.R
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.loader.OblatixAdLoader
import com.oblatix.adsdk.biz.loader.view.NativeAdView
import com.oblatix.adsdk.biz.loader.view.template.icon.IconImageAdView
import com.oblatix.adsdk.biz.loader.view.template.info.TextImageHorizontalAdView
import com.oblatix.adsdk.biz.loader.view.template.info.TextImageVerticalAdView
import com.oblatix.adsdk.biz.loader.view.template.info.TextVideoVerticalAdView
import com.oblatix.adsdk.biz.loader.view.template.info.ThreeImageVerticalAdView
import com.oblatix.adsdk.biz.loader.view.template.interstitial.InterstitialImageAdView
import com.oblatix.adsdk.biz.loader.view.template.interstitial.InterstitialVideoAdView
import com.oblatix.adsdk.biz.loader.view.template.local.FullImageAdView
import com.oblatix.adsdk.biz.loader.view.template.local.ImageTextHorizontalAdView
import com.oblatix.adsdk.biz.loader.view.template.local.ImageTextVerticalAdView
import com.oblatix.adsdk.biz.loader.view.template.local.ThreeImageHorizontalAdView
import com.oblatix.adsdk.biz.loader.view.template.local.VideoTextHorizontalAdView
import com.oblatix.adsdk.biz.param.DisplayType
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.res.AdResourceDisplay
import com.oblatix.adsdk.res.AdResourceLoadListener
import com.oblatix.adsdk.res.AdResourceTarget
import com.oblatix.adsdk.res.AdVideoLoadListener
import com.oblatix.adsdk.res.OblatixAdResourceLoader
import com.oblatix.adsdk.res.VideoResourcePlayer

class CommonApiAdLoader(private val activity: Context,private val advertisementInfo: AdvertisementInfo,private val adContainer:ViewGroup
                        ,private var loaderListener: AdLoaderListener?,private val displayType:DisplayType)
    : OblatixAdLoader, AdResourceLoadListener, BaseTaskManager(), AdVideoLoadListener{

    private var nativeAdView: NativeAdView? = null

    private var loadIn: Boolean = false
    private var loadOut: Boolean = false

    private var resourceTargetList= mutableListOf<AdResourceTarget<ImageView, Drawable>>()

    private var adResourceDisplay: AdResourceDisplay?=null

    /**
     * Unknown position or template types leave nativeAdView null; loadAd then fails instead of
     * showing an empty container.
     */
    init {
        val adPositionType = advertisementInfo.adPositionType
        val adTemplateType = advertisementInfo.adTemplateType
        // pick the template view by ad position and template type
        when(adPositionType){
            //图标
            3->{
                when(adTemplateType){
                    4->nativeAdView =
                        IconImageAdView(activity)
                }
            }
            //插屏
            4->{
                when(adTemplateType){
                    3->nativeAdView =
                        InterstitialVideoAdView(activity)
                    4->nativeAdView =
                        InterstitialImageAdView(activity)
                }
            }
            5->{
                when (adTemplateType) {
                    3 -> {
                        nativeAdView =
                            VideoTextHorizontalAdView(activity)
                    }
                    10 -> {
                        nativeAdView =
                            ThreeImageHorizontalAdView(activity)
                    }
                    5->{
                        nativeAdView =
                            FullImageAdView(activity)
                    }
                    6->{
                        nativeAdView =
                            ImageTextVerticalAdView(activity)
                    }
                    7->{
                        nativeAdView =
                            ImageTextHorizontalAdView(activity)
                    }
                }
            }
            //信息流
            6->{
                when (adTemplateType) {
                    3 -> {
                        nativeAdView =
                            TextVideoVerticalAdView(activity)
                    }
                    8 -> {
                        nativeAdView =
                            TextImageVerticalAdView(activity)
                    }
                    9 -> {
                        nativeAdView =
                            TextImageHorizontalAdView(activity)
                    }
                    10 -> {
                        nativeAdView =
                            ThreeImageVerticalAdView(activity)
                    }
                }
            }
        }

    }

    /**
     * The branch order matches loadAd: one image, then several images, then video. Each loaded
     * resource is cancelled the same way it was started.
     */
    private fun clearTask() {
        nativeAdView?.let {
            val adVideoView = it.adVideoView
            val adImageView = it.adImageView
            if(adImageView.size==1){
                OblatixAdResourceLoader.clearTask(adImageView[0])
            }else if(adImageView.size>1){
                OblatixAdResourceLoader.clearTaskList(resourceTargetList)
            }else if(adVideoView!=null){
                OblatixAdResourceLoader.clearTask(adVideoView)
            }
            return
        }
    }

    private fun loadSuccess(adWidth: Int, adHeight: Int) {
        // loadOut marks that an outcome was already reported; it lets the listener get only one
        // success or failure, even if several image callbacks or a late video callback arrive.
        if(loadOut){
            return
        }
        // Success is reported only when the template has a root view. Otherwise loadOut stays
        // false and a later clear() still reports a failure.
        nativeAdView?.rootView?.let {
            nativeAdView?.onAdLoaded(displayType,adWidth,adHeight)
            loadOut = true
            loaderListener?.onAdLoadSuccess(it)
        }
    }


    override fun loadAd() {
        // loadIn makes loadAd run at most once per loader. Calling it again does nothing, even
        // after a failure.
        if(loadIn)return
        if(!valid)return
        loadIn= true

        loaderListener?.onAdLoadStart()

        // A position/template combination not matched in init leaves no view, and that is reported
        // as error code 8.
        if(nativeAdView==null){
            adLoadFail(8, "")
            return
        }

        val rootView = nativeAdView!!.rootView
        adContainer.removeAllViews()
        adContainer.addView(rootView)

        if(TextUtils.isEmpty(advertisementInfo.adTip)){
            nativeAdView!!.adTipView?.visibility=View.GONE
        }else{
            nativeAdView!!.adTipView?.text = advertisementInfo.adTip
        }

        nativeAdView!!.adTitleView?.text = advertisementInfo.title
        nativeAdView!!.adSubTitleView?.text = advertisementInfo.content

        //关闭按钮
        if(advertisementInfo.hideButton==0){
            nativeAdView!!.closeButton?.visibility = View.GONE
        }
        nativeAdView!!.closeButton?.setOnClickListener {
            loaderListener?.onAdClose(it)
        }

        val videoView = nativeAdView!!.adVideoView
        val imageView = nativeAdView!!.adImageView
        if(imageView.size==1){
            OblatixAdResourceLoader.loadImage(activity,imageView[0], advertisementInfo,0,0,this)
        }else if(imageView.size>1){
            // A target is made only for an image view that has a URL at the same index. With 3
            // views and 2 URLs, only 2 targets are loaded and the third view stays empty. A null
            // adUrl gives an empty list.
            val adUrls = advertisementInfo.adUrl
            for ((index,value) in imageView.withIndex() ){
                if(adUrls != null){
                    if(index<adUrls.size){
                        val resourceTarget = AdResourceTarget<ImageView, Drawable>(value,adUrls[index],0,0, advertisementInfo)
                        resourceTargetList.add(resourceTarget)
                    }
                }
            }

            OblatixAdResourceLoader.loadImage(activity, resourceTargetList, this)
        }else if(videoView!=null){
            OblatixAdResourceLoader.loadVideo(videoView,advertisementInfo.firstAdVideoUrl,this,VideoResourcePlayer.Param(isRepeat = true))
        }

    }

    override fun clear() {
        // A load that started but never reported an outcome gets failure code 2 here, so the
        // caller is not left waiting.
        if (loadIn && !loadOut) {
            adLoadFail(2, "ad biz error clear ")
            loaderListener = null
        }
        adResourceDisplay?.release()
        clearTask()
        release()
    }

    override fun closeAd() {
        adContainer.removeAllViews()
    }

    override fun hostPause() {
        super.hostPause()
        // Pausing the host ends this load entirely; nothing resumes it afterwards.
        clear()
    }

    /**
     * The listener is dropped and release() runs even when valid is false or an outcome was
     * already sent, so any failure path ends this loader.
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String) {
        if(valid){
            if(!loadOut){
                loadOut = true
                loaderListener?.onAdLoadFail(errorCode,errorMsg)
            }
        }
        loaderListener = null
        release()
    }


    override fun onVideoLoadSuccess(player: VideoResourcePlayer, width: Int, height: Int) {
        // The player is kept so clear() can release it.
        adResourceDisplay = player

        nativeAdView?.adVideoVolumeView?.visibility= View.VISIBLE
        nativeAdView?.adVideoVolumeView?.setOnClickListener {
            val changeVolume = player.changeVolume()
            if(nativeAdView!=null&&nativeAdView!!.adVideoVolumeView!=null){
                nativeAdView!!.adVideoVolumeView?.setImageResource(if(changeVolume)R.drawable.ic_yuansheng_zanting else R.drawable.ic_yuansheng_bofang)
            }
        }
        // The click runs once here, so the first changeVolume() result sets the icon before the ad
        // is shown.
        nativeAdView?.adVideoVolumeView?.performClick()

        loadSuccess(width, height)
    }

    override fun onVideoLoadFail(errorCode: Int, errorMsg: String) {
        loadFail(errorCode,errorMsg)
    }

    override fun onAdVideoPlayStart(player: VideoResourcePlayer) {

    }

    override fun onAdVideoPlayEnd(player: VideoResourcePlayer) {

    }

    override fun onAdVideoPlayFail(errorCode: Int, errorMsg: String) {
        loadFail(errorCode,errorMsg)
    }


    /**
     * The view is told about the failure before the listener gets it.
     */
    private fun loadFail(errorCode: Int, errorMsg: String){
        nativeAdView?.onAdLoadFail()
        adLoadFail(errorCode,errorMsg)
    }

    override fun onResourceLoadSuccess(width: Int, height: Int, adInfo: AdvertisementInfo?) {
        loadSuccess(width, height)
    }

    override fun onResourceLoadFail(errorCode: Int, errorMsg: String, adInfo: AdvertisementInfo?) {
        loadFail(errorCode,errorMsg)
    }

}
