/*
 * Builds and drives one splash ad screen from an inflated layout. The constructor inflates the
 * views and hides the skip controls and label. The caller then reports the outcome through
 * onAdLoaded or onAdLoadFail, drives countdowns through onAdTick, and finishes with stopTick or
 * release. onAdLoaded decides image, label, bottom-logo and click-area visibility, and picks a
 * shake, slide-up or click gesture view from advertisementInfo.showType. The skip control is
 * either the sized SplashCountDownView or a text view updated by an Rx interval, chosen by
 * adSkipButtonType. onAdLoaded stores adFullScreen and adApiType for later reads, so their true
 * defaults apply if onAdLoadFail runs first.
 */
package com.oblatix.adsdk.biz.loader.view.template.splash

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.oblatix.adsdk.R
import com.oblatix.adsdk.biz.detector.AdDetectorListener
import com.oblatix.adsdk.biz.loader.config.SplashAdLoadConfig
import com.oblatix.adsdk.biz.loader.view.SplashAdView
import com.oblatix.adsdk.biz.loader.view.widget.AdDetectorContainerLayout
import com.oblatix.adsdk.biz.loader.view.widget.SplashCountDownView
import com.oblatix.adsdk.biz.manager.OblatixAdConfigManager
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.ext.rxAsync
import com.oblatix.adsdk.util.Utils

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * 开屏广告模板实现类
 */
class ImageSplashAdView(
        private val activity: Context, //调用的activity
        private val detectorListener: AdDetectorListener?,  //监听器
        private val config: SplashAdLoadConfig, //配置
        private val advertisementInfo: AdvertisementInfo

) : SplashAdView {

    private val TAG = "ImageSplashAdView"

    /**
     * 0 means the config value has not been read yet. getAdSkipView and onAdTick fill it on
     * demand, and stopTick sets it back to 0 so the next read fetches it again.
     */
    private var adSkipButtonType: Int = 0 //跳过按钮样式
    private var adFullScreen = true  //是否全屏显示
    /**
     * Set before the callback fires and never cleared, so onAdVibrateDetect reaches the listener
     * at most once per view instance.
     */
    private var adClickFlag: Boolean = false //摇晃点击是否已回调
    /**
     * Defaults to true so that onAdLoadFail, if called before onAdLoaded, still shows adImage with
     * the error drawable.
     */
    private var adApiType = true  //广告api返回与图片广告获取类型

    /**
     * Holds only the text-countdown subscription; release and stopTick dispose it.
     */
    private var countDownDisposable: Disposable? = null //广告button倒计时
    /**
     * Created in onAdLoaded only when contentShowFlag is 1; stopTick and release call its release.
     */
    private var slelectClickView : AbsClickView? = null //点击事件控制器

    private val rootView: View

    //content
    private val adVideo: TextureView //视频播放
    private val adVolumeSwitch: ImageView //静音
    private val adImage: ImageView //图片广告
    private val adContent: AdDetectorContainerLayout //广告内容

    //top
    private val adSkip: SplashCountDownView  //跳过按钮
    private val adSkipTv: TextView
    private val adLabel: TextView  //广告标签

    //bottom
    private val adLogo: ImageView //广告logo

    private val topView: RelativeLayout
    private val adClickView //广告点击view
            : View
    private val adClickContent //点击区域
            : AdDetectorContainerLayout
    private val bottomView: RelativeLayout
    private val adSkipContent //skip区域
            : AdDetectorContainerLayout
    private val adLog: TextView

    /**
     * The layout is inflated with no parent, so it must contain every id looked up below. A
     * placeholder of 0 means no background is set.
     */
    init {
        //inflate view
        rootView = LayoutInflater.from(activity).inflate(R.layout.splash_ad_view, null, false)
        adVideo = rootView.findViewById(R.id.ad_video)
        adVolumeSwitch = rootView.findViewById(R.id.iv_volume_switch)
        adImage = rootView.findViewById(R.id.ad_image)
        adContent = rootView.findViewById(R.id.ad_content)
        adSkip = rootView.findViewById(R.id.ad_skip)
        adSkipTv = rootView.findViewById(R.id.ad_skip_tv)
        adLabel = rootView.findViewById(R.id.ad_label)
        adLogo = rootView.findViewById(R.id.ad_logo)
        topView = rootView.findViewById(R.id.top_view)
        adClickView = rootView.findViewById(R.id.ad_click_view)
        adClickContent = rootView.findViewById(R.id.ad_click_content)
        bottomView = rootView.findViewById(R.id.bottom_view)
        adSkipContent = rootView.findViewById(R.id.ad_skip_content)
        adLog = rootView.findViewById(R.id.ad_log)

        //初始化设置
        if (config.placeHolder != 0) {
            rootView.setBackgroundResource(config.placeHolder)
        }
        // The skip controls and label stay hidden until onAdTick or onAdLoaded decides to show
        // them.
        adSkip.visibility = View.GONE
        adSkipTv.visibility = View.GONE
        adLabel.visibility = View.GONE
    }


    /**
     * showType 1 builds a shake view whose callbacks forward to detectorListener. Showtype 7
     * builds a plain ClickView. Showtype 6 and every other value build a SlideUpView and also turn
     * on adContent's slide-up gesture, so the result is never null in practice.
     */
    private fun selectClickView(fullScreen: Boolean): AbsClickView? {
        var clickView: AbsClickView? = null
        adLog("${TAG}, selectClickView showType:" + advertisementInfo.showType)
        when (advertisementInfo.showType) {
            1 -> {
                clickView = ShakeShakeView(activity,adLog,
                        { downXY, upXY ->
                            if (!adClickFlag) {
                                adClickFlag = true
                                detectorListener?.onAdVibrateDetect(downXY, upXY)
                            }
                        }, { speed, angle ->
                    detectorListener?.onAdSensorChanged(speed, angle)
                }, advertisementInfo.combType, advertisementInfo.rockSpeed, advertisementInfo.rockAngle,fullScreen)
            }
            6 -> {
                adContent.setUsingSlideUpGesture(true)
                clickView = SlideUpView(activity, fullScreen)
            }
            7 -> clickView = ClickView(activity, fullScreen)
            else ->{
                adContent.setUsingSlideUpGesture(true)
                clickView = SlideUpView(activity, fullScreen)
            }
        }
        return clickView
    }

    /**
     * The bottom area shows only when not full screen. There, a logo resource takes priority over
     * config.logoView, and with neither the area is hidden.
     */
    private fun setBottomView() {
        if (!adFullScreen) {
            if (config.logo != 0) {
                bottomView.visibility = View.VISIBLE
                adLogo.visibility = View.VISIBLE
                adLogo.setImageResource(config.logo)
            } else if (config.logoView != null) {
                bottomView.visibility = View.VISIBLE
                config.logoView!!.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT)
                bottomView.addView(config.logoView)
            } else {
                bottomView.visibility = View.GONE
            }
        } else {
            bottomView.visibility = View.GONE
        }
    }

    /**
     * size is in dp and sets both width and height, e.g. 40f gives a square of dip2px(40). If the
     * button's params are not FrameLayout params, the sizing and placement are skipped but the
     * countdown still starts.
     */
    private fun startCountDown(countDown: Int, size: Float) {
        adSkip.visibility = View.VISIBLE
        var layoutParams = adSkip.layoutParams
        var params = layoutParams as? FrameLayout.LayoutParams
        params?.height = Utils.dip2px(activity, size)
        params?.width = Utils.dip2px(activity, size)

        adLog("${TAG}, startCountDown skipType:"+advertisementInfo.skipType)
        // skipType 2 anchors the button bottom-end with 30dp margins; any other value anchors it
        // top-end with 50dp from the top and 30dp from the end.
        if (advertisementInfo.skipType == 2) {
            params?.gravity = Gravity.END or Gravity.BOTTOM
            params?.setMargins(0, 0, Utils.dip2px(activity, 30f), Utils.dip2px(activity, 30f))
        } else {
            params?.gravity = Gravity.END or Gravity.TOP
            params?.setMargins(0, Utils.dip2px(activity, 50f), Utils.dip2px(activity, 30f), 0)
        }
        // onAdTick passes its countDown here unchanged, while the text path divides it by 1000.
        adSkip.startCountDown(countDown)
    }

    private fun startCountDownTv(countDown: Long) {
        adSkipTv.visibility = View.VISIBLE
        val layoutParams = adSkipTv.layoutParams
        val params = layoutParams as? FrameLayout.LayoutParams

        adLog("${TAG}, startCountDownTv :" +advertisementInfo.skipType)
        if (advertisementInfo.skipType == 2) {
            params?.gravity = Gravity.END or Gravity.BOTTOM
            params?.setMargins(0, 0, Utils.dip2px(activity, 30f), Utils.dip2px(activity, 30f))
        } else {
            params?.gravity = Gravity.END or Gravity.TOP
            params?.setMargins(0, Utils.dip2px(activity, 50f), Utils.dip2px(activity, 30f), 0)
        }

        val skip = activity.getString(R.string.ad_sdk_skip)
        adSkipTv.text = "$skip $countDown"
        // interval emits 0,1,2… each second. take(countDown + 1) and the map turn that into
        // countDown down to 0; for countDown 5 that is 5,4,3,2,1,0. The label shows the first
        // emission (0) again, and 0 is not shown because of the check below, so the text ends at
        // "skip 1".
        val observable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(countDown + 1)
                .map { i -> countDown - i }
        countDownDisposable = rxAsync(observable, {
            if (it > 0) {
                adSkipTv.text = "$skip $it"
            }
        })
    }

    override fun getAdImageView(): ImageView {
        return adImage

    }

    override fun getAdSdkContainer(): ViewGroup {
        return adContent
    }

    override fun getAdSkipView(): View {
        if (adSkipButtonType == 0) {
            // 0 means the style has not been read yet; it is read lazily from config with 3 as
            // default. Only 1 and 2 map to the circular button here.
            adSkipButtonType = OblatixAdConfigManager.getAdIntConfig("adSkipButtonType", 3)
        }
        return if (adSkipButtonType == 1 || adSkipButtonType == 2) adSkip else adSkipTv

    }

    override fun getAdVideoView(): TextureView {
        return adVideo

    }

    override fun getAdVideoVolumeView(): ImageView? {
        return adVolumeSwitch
    }

    override fun getRootView(): View {
        return rootView
    }

    /**
     * Reuses the adFullScreen and adApiType stored by any earlier onAdLoaded. The image is shown
     * only for the api type, and an errorDrawable of 0 leaves the current image unchanged.
     */
    override fun onAdLoadFail() {
        topView.visibility = View.VISIBLE
        setBottomView()
        if (adApiType) {
            adImage.visibility = View.VISIBLE
            if (config.errorDrawable != 0) {
                adImage.setImageResource(config.errorDrawable)
            }
        }
    }

    /**
     * adFullScreen and adApiType are stored first because setBottomView and later onAdLoadFail
     * calls read them.
     */
    override fun onAdLoaded(fullScreen: Boolean, api: Boolean, oblatix: Boolean, sourceWidth: Int, sourceHeight: Int, countDown: Int, contentShowFlag: Int, clickAreaLimitFlag: Int, label: String?, showImage: Boolean) {
        adFullScreen = fullScreen
        adApiType = api
        rootView.visibility = View.VISIBLE
        topView.visibility = View.VISIBLE
        setBottomView()

        // The image and label show for api ads or when showImage is set. Otherwise both are hidden
        // and only the other content is visible.
        if (adApiType || showImage) {
            if (!TextUtils.isEmpty(label)) {
                var layoutParams = adLabel.layoutParams
                val params = layoutParams as? RelativeLayout.LayoutParams

                adLog("${TAG}, adLabel skipType:"+ advertisementInfo.skipType)
                // The label sits on the side opposite the skip button. With skipType 2 the button
                // is at the bottom, so the label goes top-end. The rule for the other side is
                // removed because these params persist across calls.
                if (advertisementInfo.skipType == 2) {
                    params?.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    params?.addRule(RelativeLayout.ALIGN_PARENT_END)
                    params?.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    params?.setMargins(0, Utils.dip2px(activity, 30f), Utils.dip2px(activity, 30f), 0)
                } else {
                    params?.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                    params?.addRule(RelativeLayout.ALIGN_PARENT_END)
                    params?.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    params?.setMargins(0, 0, Utils.dip2px(activity, 30f), Utils.dip2px(activity, 10f))
                }

                adLabel.text = label
                adLabel.visibility = View.VISIBLE
            } else {
                adLabel.visibility = View.GONE
            }
            adImage.visibility = View.VISIBLE
        } else {
            adLabel.visibility = View.GONE
            adImage.visibility = View.GONE
        }
        // Starts a countdown only when countDown is above 0.
        onAdTick(countDown)
        adLog("${TAG}, contentShowFlag:$contentShowFlag, clickAreaLimitFlag:$clickAreaLimitFlag")
        // adSkipContent becomes visible only when contentShowFlag and clickAreaLimitFlag are both
        // 1 and countDown is 0.
        adSkipContent.visibility = View.GONE
        if (contentShowFlag == 1) { //显示文本和点击框框，并且可点击
            adClickContent.visibility = View.VISIBLE
            adClickContent.setAdClickView(adClickView)
            // The default of 50 applies when the config object is null or lacks "minDp".
            adClickContent.setFlingMinDistance(OblatixAdConfigManager.getAdOpenShowConfig()?.optInt("minDp", 50) ?:50)//设置默认的阈值
            if (clickAreaLimitFlag == 1) { //显示文本点击框框
                adClickView.visibility = View.VISIBLE
                adClickView.setOnClickListener { adLog("${TAG}, adClickView") }
                if (countDown == 0) {
                    adSkipContent.visibility = View.VISIBLE
                }
            } else {
                adClickView.visibility = View.GONE
            }
            // The chosen view's params decide adClickContent's width, height and bottom margin
            // before its contentView is added. Non-margin params skip the sizing.
            slelectClickView = selectClickView(fullScreen)
            slelectClickView?.let {
                it.init()
                val layoutParams = it.getLayoutParams()
                val layoutParams1 = adClickContent.layoutParams
                var params = layoutParams1 as? ViewGroup.MarginLayoutParams
                params?.height = layoutParams.height
                params?.width = layoutParams.width
                params?.bottomMargin = layoutParams.bottomMargin
                adClickContent.addView(it.contentView)
            }
        } else {
            adClickContent.visibility = View.GONE
            adClickView.visibility = View.GONE
        }
    }

    /**
     * Types 1 and 2 select the 40dp and 50dp circular button. Any other value, including the
     * default 3, uses the text countdown.
     */
    override fun onAdTick(countDown: Int) {
        if (countDown > 0) {
            if (adSkipButtonType == 0) {
                adSkipButtonType = OblatixAdConfigManager.getAdIntConfig("adSkipButtonType", 3)
            }
            adLog("${TAG}, onAdTick countDown:$countDown type:$adSkipButtonType")
            if (adSkipButtonType == 1) {
                startCountDown(countDown, 40f)
            } else if (adSkipButtonType == 2) {
                startCountDown(countDown, 50f)
            } else {
                // Integer division drops the remainder: 4500 gives 4 seconds. Anything under 1000
                // gives 0, so the text reads "skip 0" and never changes.
                startCountDownTv((countDown / 1000).toLong())
            }
        }
    }

    /**
     * Stops both countdown forms whichever one is active, then the detector and the gesture view.
     */
    override fun release() {
        adLog("${TAG}, release")
        adSkip.stopCountDown()
        countDownDisposable?.dispose()
        adContent.stopDetector()
        slelectClickView?.release()
    }

    /**
     * The countdowns are stopped only if a skip type was read, and resetting it to 0 forces a
     * fresh config read on the next tick. The detector and gesture view are stopped in every case.
     */
    override fun stopTick() {
        adLog("${TAG}, stopTick")
        if (adSkipButtonType != 0) {
            adSkipButtonType = 0
            adSkip.stopCountDown()
            countDownDisposable?.dispose()
        }
        adContent.stopDetector()
        slelectClickView?.release()
    }
}
