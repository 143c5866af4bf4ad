/*
 * Plays a splash-to-tab transition: the splash ad's root view and a separately downloaded image
 * are moved into a full-screen translucent dialog. The image then shrinks and slides toward a
 * bottom tab slot while the splash fades out. All state lives in this singleton, so calls must
 * come in order. First loadSplashClickEyeImg creates the image view and sets loadRhImageFlag once
 * Glide delivers; loadSplashClickEyeAdView optionally prepares an ad view for cold starts. Then
 * setSplashClickEyeInfo records the splash root, tab index and sizes, and one of the start methods
 * runs the animation. Views are held through SoftReferences, so the start methods re-check them
 * and bail out if either is gone; at animation end the views are detached and clear() drops the
 * references.
 */
package com.oblatix.adsdk.biz.core

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.oblatix.adsdk.R
import com.oblatix.adsdk.biz.detector.AdDetectorListener
import com.oblatix.adsdk.biz.loader.config.SplashAdLoadConfig
import com.oblatix.adsdk.biz.loader.view.SplashAdView
import com.oblatix.adsdk.biz.loader.view.template.splash.ImageSplashAdView
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.data.model.LocalInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.res.OblatixAdResourceLoader
import com.oblatix.adsdk.util.Utils
import java.lang.ref.SoftReference

/**
 * 开屏入画广告管理器
 */
object SplashClickEyeManager {

    private const val TAG = "SplashClickEyeManager"

    /** 默认动画时间 */
    private const val DEFAULT_ANIM_TIME = 1000L

    /** tab栏icon高度 */
    private const val TAB_ICON_HEIGHT = 30f

    /** tab栏文字高度 */
    private const val TAB_TEXT_HEIGHT = 18f

    /** 开屏启动图的图片资源 */
    private var splashViewRef: SoftReference<View>? = null

    /** 开屏入画的图片资源 */
    private var clickEyeViewRef: SoftReference<ImageView>? = null

    /**
     * Ad view built by loadSplashClickEyeAdView on cold starts; setSplashClickEyeInfo reads it
     * when isColdSplash is true, and clear() stops its tick and cancels its image task.
     */
    private var splashClickEyeAdViewRef: SoftReference<SplashAdView>? = null

    /**
     * Target width and height in pixels for the shrunk image (30dp converted); stays 0 until
     * setSplashClickEyeInfo runs.
     */
    private var tabIconSize = 0

    /**
     * Screen size from LocalInfo, captured in setSplashClickEyeInfo; the width sets the horizontal
     * tab offset and the height sets the vertical travel.
     */
    private var decorViewWidth = 0
    private var decorViewHeight = 0
    /**
     * Height used to centre the image vertically in getClickEyeTopMargin.
     */
    private var adSdkContainerHeight = 0
    /**
     * Reused buffer for getLocationOnScreen; index 1 holds the image's top edge in screen pixels.
     */
    private val clickEyeViewPos by lazy { IntArray(2) }

    /**
     * 开屏入画图片url
     */
    private var rhImgUrl: String? = null

    /**
     * 开屏入画正常加载图片标志
     * true：已加载，false：加载中或加载错误
     */
    internal var loadRhImageFlag = false

    /**
     * 开屏入画下标
     */
    internal var rhTabIndex = 0

    /**
     * 入画动画启动监听
     */
    interface ISplashClickEyeListener {
        /**
         * Default returns true whatever the argument, so implementers only need the other three
         * callbacks.
         */
        fun isSupportSplashClickEye(isSupport: Boolean): Boolean = true
        fun onAnimationStart()
        fun onAnimationEnd()
        fun onError(msg: String)
    }

    /**
     * 入画对话框
     * 1. 覆盖状态栏
     * 2. 覆盖刘海
     */
    private class SplashClickEyeDialog(context: Context) : Dialog(context, R.style.FullscreenTrunslucentDialogStyle) {
        /**
         * Window attributes are read, edited and written back, because the edits only apply once
         * reassigned. The cutout mode exists only from Android P. Not cancelable, so the back key
         * cannot dismiss the dialog mid-animation; dismissal comes from the animation callbacks.
         */
        init {
            window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            val layoutParams = window?.attributes
            layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams?.height = WindowManager.LayoutParams.MATCH_PARENT
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                layoutParams?.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            window?.attributes = layoutParams

            setCancelable(false)
        }
    }

    /**
     * 入画动画（同时执行）
     * 1. 缩放：入画图片缩放到tab图标大小
     * 2. 平移：从中间位置移动到tab位置
     * 3. 淡出：开屏视图渐隐，结束后移除所有的view
     */
    private fun animator(
        context: Context, splashView: View, clickEyeView: ImageView, listener: ISplashClickEyeListener?
    ) {
        /* tab顺序换算的偏移值 */
        val tranOffset = (decorViewWidth / 5f) * (rhTabIndex - 2)
        /* 计算出入画点中心值Y */
        clickEyeView.getLocationOnScreen(clickEyeViewPos)
        /* 文字和icon两部分高度 */
        val tabTextHeight = Utils.dip2px(context, TAB_TEXT_HEIGHT)
        // The view centre is moved to half the tab text height above the screen bottom; the scale
        // pivot defaults to the centre. Example: screen height 2400, image top 800, text height
        // 54, image height 600 gives 2400-800-27-300 = 1273, so the centre goes from 1100 to 2373.
        // The horizontal offset assumes five equal tabs with index 2 in the middle: width 1080 and
        // index 0 give 216*(0-2) = -432.
        val offsetY =
            decorViewHeight - clickEyeViewPos[1] - (tabTextHeight / 2f) - (clickEyeView.height / 2f)
        adLog(
            "$TAG, decorViewHeight: $decorViewHeight, clickEyeView Y: " +
                "${clickEyeViewPos[1]} height: ${clickEyeView.height}, tabTextHeight: $tabTextHeight, " +
                "tabIconHeight: $tabIconSize"
        )
        /* 定义缩放移动的动画对象 */
        adLog("$TAG, hideTabIcon, width: ${tabIconSize}, height: ${tabIconSize}")
        // Each axis is scaled separately, so a non-square image ends up square. Example: width 300
        // and tabIconSize 90 give scaleX 0.3.
        val clickEyeScaleX = getScaleX(tabIconSize, clickEyeView)
        val clickEyeScaleY = getScaleY(tabIconSize, clickEyeView)
        adLog(
            "$TAG, translationX: $tranOffset, translationY: $offsetY, " +
                "scaleX: $clickEyeScaleX, scaleY: $clickEyeScaleY"
        )
        // Scale, translation and fade all start together and share the 1000 ms duration.
        val animatorSet = AnimatorSet()
        val enlargeAnimator = ObjectAnimator.ofPropertyValuesHolder(
            clickEyeView,
            PropertyValuesHolder.ofFloat("scaleX", 1f, clickEyeScaleX),
            PropertyValuesHolder.ofFloat("scaleY", 1f, clickEyeScaleY)
        )
        enlargeAnimator.interpolator = AccelerateDecelerateInterpolator()
        val translateAnimator = ObjectAnimator.ofPropertyValuesHolder(
            clickEyeView,
            PropertyValuesHolder.ofFloat("translationX", 0f, tranOffset),
            PropertyValuesHolder.ofFloat("translationY", 0f, offsetY)
        )
        val splashAlphaAnimator = ObjectAnimator.ofFloat(splashView, "alpha", 1f, 0f)
        animatorSet.playTogether(translateAnimator, enlargeAnimator, splashAlphaAnimator)
        animatorSet.duration = DEFAULT_ANIM_TIME
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {}
            override fun onAnimationStart(animator: Animator) {
                listener?.onAnimationStart()
            }

            // A cancelled AnimatorSet still calls onAnimationEnd, so cleanup also runs on cancel.
            override fun onAnimationCancel(animator: Animator) {}
            // Order matters: both views are detached first, then the caller is notified, then
            // clear() drops the references. After that, isSupportSplashClickEye returns false
            // until the next load.
            override fun onAnimationEnd(animator: Animator) {
                adLog("$TAG, 开屏入画动画结束，rhTabIndex: $rhTabIndex")
                removeFromParent(splashView)
                clickEyeView.alpha = 0f
                removeFromParent(clickEyeView)
                listener?.onAnimationEnd()
                //清除资源
                clear()
            }
        })
        animatorSet.start()
    }

    /**
     * Drops every view reference. If the cold-start ad view is still alive, it first stops its
     * countdown tick and cancels its image load. rhImgUrl, rhTabIndex and the size fields are left
     * as they are.
     */
    internal fun clear() {
        splashViewRef?.clear()
        splashViewRef = null
        clickEyeViewRef?.clear()
        clickEyeViewRef = null
        splashClickEyeAdViewRef?.get()?.run {
            stopTick()
            OblatixAdResourceLoader.clearTask(getAdImageView())
        }
        splashClickEyeAdViewRef?.clear()
        splashClickEyeAdViewRef = null
    }

    /**
     * 设置入画的Y轴位置
     */
    private fun getClickEyeTopMargin(): Int {
        // Centres the image inside adSdkContainerHeight using the height set from the loaded
        // bitmap. Example: 2000 and 600 give a top margin of 700. Returns 0 if the image view has
        // been collected.
        val clickEyeView = clickEyeViewRef?.get()
        return clickEyeView?.run {
            ((adSdkContainerHeight - layoutParams.height) / 2f).toInt()
        } ?: 0
    }

    /**
     * Returns 0 for an unmeasured view to avoid dividing by zero; that collapses the image during
     * the animation.
     */
    private fun getScaleX(targetWidth: Int, flickrView: View): Float {
        return if (flickrView.width == 0) 0f else targetWidth.toFloat() / flickrView.width
    }

    private fun getScaleY(targetHeight: Int, flickrView: View): Float {
        return if (flickrView.height == 0) 0f else targetHeight.toFloat() / flickrView.height
    }

    /**
     * 把需要操作的View从SplashView中移除，经行动画后，再将SplashView都移除。
     */
    private fun getSplashClickEyeView(
        activity: Context, splashView: View, clickEyeView: View, clickEyeViewVisible: Int = 0
    ): View {
        // Builds a transparent full-size FrameLayout with the splash root underneath and the image
        // on top. Both views are first detached from any current parent, because a view cannot
        // have two parents. The default visibility 0 equals View.VISIBLE.
        val root = FrameLayout(activity)
        root.setBackgroundResource(android.R.color.transparent)
        root.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        removeFromParent(splashView)
        root.addView(splashView)
        removeFromParent(clickEyeView)
        clickEyeView.visibility = clickEyeViewVisible
        // The cast needs FrameLayout.LayoutParams, which loadSplashClickEyeImg assigns when it
        // creates the view. Horizontal centring is what lets the tab offset in animator be
        // measured from the middle.
        val lp = clickEyeView.layoutParams as FrameLayout.LayoutParams
        lp.topMargin = getClickEyeTopMargin()
        lp.gravity = Gravity.CENTER_HORIZONTAL
        clickEyeView.layoutParams = lp
        root.addView(clickEyeView)
        return root
    }

    /**
     * Does nothing for null or for a parent that is not a ViewGroup.
     */
    internal fun removeFromParent(view: View?) {
        if (view != null) {
            val parent = view.parent
            if (parent is ViewGroup) {
                parent.removeView(view)
            }
        }
    }

    /**
     * 判断是否支持开屏入画
     */
    fun isSupportSplashClickEye(): Boolean {
        // True only while both softly held views are still reachable; the image load state is not
        // checked here.
        return splashViewRef?.get() != null && clickEyeViewRef?.get() != null
    }

    /**
     * 创建SplashAdView
     */
    fun loadSplashClickEyeAdView(
        activity: Context,
        adContainer: ViewGroup?,
        config: SplashAdLoadConfig,
        advertisementInfo: AdvertisementInfo,
        isFullScreen: Boolean,
        width: Int,
        height: Int,
        countDown: Int,
        isColdSplash: Boolean,
        detectorListener: AdDetectorListener?
    ) {
        // rhFlag 0 turns the feature off for this ad.
        if (advertisementInfo.rhFlag == 0) {
            adLog("$TAG, loadSplashClickEyeAdView， 未开启开屏入画")
            return
        }
        // Warm starts instead pass their own SplashAdView to setSplashClickEyeInfo.
        if (!isColdSplash) {
            adLog("$TAG, 热启动不需要创建SplashAdView")
            return
        }
        val splashAdView = ImageSplashAdView(activity, detectorListener, config, advertisementInfo)
        splashClickEyeAdViewRef = SoftReference(splashAdView)
        // Uses the container size when it is positive, otherwise the screen size. The height is
        // scaled to five sixths, e.g. 2400 becomes 2000.
        val imgWidth =
            adContainer?.width.let { if (it != null && it > 0) it else LocalInfo.getInstance().screenWidth }
        val imgHeight =
            (adContainer?.height.let { if (it != null && it > 0) it else LocalInfo.getInstance().screenHeight } * 5 / 6f).toInt()
        OblatixAdResourceLoader.loadImage(activity, splashAdView.getAdImageView(), advertisementInfo, imgWidth, imgHeight, null)
        splashAdView.onAdLoaded(
            isFullScreen, true, advertisementInfo.isOblatixAd(),
            width, height, countDown,
            advertisementInfo.contentShowFlag, advertisementInfo.clickAreaLimitFlag, advertisementInfo.adTip
        )
    }

    /**
     * 加载开屏入画图片
     */
    fun loadSplashClickEyeImg(context: Context, advertisementInfo: AdvertisementInfo) {
        if (advertisementInfo.rhFlag == 0) {
            adLog("$TAG, loadSplashClickEyeImg, 未开启开屏入画.")
            return
        }

        // Each call starts fresh: the flag is cleared and a new invisible image view replaces the
        // previous reference.
        rhImgUrl = advertisementInfo.rhImgUrl
        loadRhImageFlag = false

        val clickEyeView = ImageView(context)
        clickEyeView.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        clickEyeView.visibility = View.INVISIBLE
        clickEyeViewRef = SoftReference(clickEyeView)

        // load clickEyeView
        if (!TextUtils.isEmpty(rhImgUrl)) {
            // The request is submitted without a view target; the listener applies the bitmap
            // itself.
            Glide.with(context).asBitmap().load(rhImgUrl).listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean
                ): Boolean {
                    adLog("$TAG, 开屏入画图片失败, message: ${e?.message}")
                    // Returning true marks the failure as handled; the flag stays false.
                    return true
                }

                override fun onResourceReady(
                    resource: Bitmap, model: Any, target: Target<Bitmap>?,
                    dataSource: DataSource, isFirstResource: Boolean
                ): Boolean {
                    if (resource != null) {
                        // Views are updated on the main thread. The identity check drops a result
                        // whose view has since been replaced by a newer load or cleared.
                        Handler(Looper.getMainLooper()).post {
                            if (clickEyeViewRef?.get() !== clickEyeView) return@post
                            try {
                                // clear() does not reset this flag; each new image load resets
                                // it.
                                loadRhImageFlag = true
                                // The layout size is set to the bitmap's pixel size.
                                // getClickEyeTopMargin and the scale factors rely on this.
                                val layoutParams = clickEyeView.layoutParams
                                layoutParams.width = resource.width
                                layoutParams.height = resource.height
                                adLog("$TAG, 开屏入画图片成功, width: ${resource.width}, height: ${resource.height}")
                                clickEyeView.layoutParams = layoutParams
                                clickEyeView.setImageBitmap(resource)
                            } catch (e: Throwable) {
                                e.printStackTrace()
                            }
                        }
                    }
                    return true
                }
            }).submit()
        }
    }

    /**
     * Must run after the ad view exists and before a start method. It stores the splash root that
     * will fade out, plus the tab index and the sizes the animation needs.
     */
    fun setSplashClickEyeInfo(
        context: Context, splashAdView: SplashAdView, advertisementInfo: AdvertisementInfo, adSdkContainerHeight: Int,
        isColdSplash: Boolean
    ) {
        if (advertisementInfo.rhFlag == 0) {
            adLog("$TAG, setSplashClickEyeInfo, 未开启开屏入画")
            return
        }
        // Cold starts use the view prepared by loadSplashClickEyeAdView; warm starts use the view
        // passed in.
        val adView = if (isColdSplash) splashClickEyeAdViewRef?.get() else splashAdView
        if (adView == null) {
            adLog("$TAG, isColdSplash: $isColdSplash, splashAdView: $adView")
            return
        }

        // The skip button is hidden so it does not appear in the transition.
        adView.getAdSkipView().visibility = View.INVISIBLE

        rhTabIndex = advertisementInfo.rhTabIndex
        SplashClickEyeManager.adSdkContainerHeight = adSdkContainerHeight
        tabIconSize = Utils.dip2px(context, TAB_ICON_HEIGHT)
        splashViewRef = SoftReference(adView.getRootView())

        decorViewWidth = LocalInfo.getInstance().screenWidth
        decorViewHeight = LocalInfo.getInstance().screenHeight
    }

    /**
     * 开始执行开屏入画动画
     */
    fun startSplashClickEyeAnimation(
        context: Context, dialog: Dialog? = null, listener: ISplashClickEyeListener?
    ) {
        // Failures are reported through listener.onError; the animation needs both views alive and
        // the image loaded.
        val splashView = splashViewRef?.get()
        val clickEyeView = clickEyeViewRef?.get()
        if (splashView == null || clickEyeView == null) {
            adLog("$TAG, startSplashClickEyeAnimation, 不支持开屏入画.")
            listener?.onError("不支持开屏入画.")
            return
        }
        if (!loadRhImageFlag) {
            adLog("$TAG, startSplashClickEyeAnimation, 开屏入画图片尚未加载完成.")
            listener?.onError("开屏入画图片尚未加载完成")
            return
        }

        adLog("$TAG, startSplashClickEyeAnimation")
        // A caller-supplied dialog is reused; otherwise the full-screen dialog above is created.
        val clickEyeDialog = dialog ?: SplashClickEyeDialog(context)
        clickEyeDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        val rootView = getSplashClickEyeView(context, splashView, clickEyeView)
        clickEyeDialog.setContentView(rootView)
        clickEyeDialog.show()
        // Posting delays measuring until the dialog has laid out the image, so getLocationOnScreen
        // and the height are real values.
        clickEyeView.post {
            animator(context, splashView, clickEyeView, object : ISplashClickEyeListener {
                override fun onAnimationStart() {
                    listener?.onAnimationStart()
                }

                // The dialog is dismissed before the caller's onAnimationEnd runs.
                override fun onAnimationEnd() {
                    clickEyeDialog.dismiss()
                    listener?.onAnimationEnd()
                }

                override fun onError(msg: String) {
                    listener?.onError(msg)
                }
            })
        }
    }

    // 在另一个页面执行开屏入画：新建对话框，先隐藏入画图片，延迟后再显示并开始入画动画，结束时关闭对话框。
    fun startSplashClickEyeAnimationInTwoActivity(activity: Context) {
        // Unlike startSplashClickEyeAnimation, there is no listener here, so failures are only
        // logged.
        val splashView = splashViewRef?.get()
        val clickEyeView = clickEyeViewRef?.get()
        if (splashView == null || clickEyeView == null) {
            adLog("$TAG, startSplashClickEyeAnimationInTwoActivity, 不支持开屏入画.")
            return
        }
        if (!loadRhImageFlag) {
            adLog("$TAG, startSplashClickEyeAnimationInTwoActivity, 开屏入画图片尚未加载完成")
            return
        }

        adLog("$TAG, startSplashClickEyeAnimationInTwoActivity")
        val dialog = SplashClickEyeDialog(activity)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // The image starts INVISIBLE. It is already laid out, so its position can be measured when
        // it is shown.
        val rootView = getSplashClickEyeView(activity, splashView, clickEyeView, View.INVISIBLE)
        dialog.setContentView(rootView)
        dialog.show()
        // After 500 ms the image is made visible and the animation starts; the dialog closes on
        // end or error.
        dialog.window?.decorView?.postDelayed({
            clickEyeView.visibility = View.VISIBLE
            animator(activity, splashView, clickEyeView, object : ISplashClickEyeListener {
                override fun onAnimationEnd() {
                    adLog("$TAG, startSplashClickEyeAnimationInTwoActivity, onAnimationEnd")
                    dialog.dismiss()
                }

                override fun onAnimationStart() {
                    adLog("$TAG, startSplashClickEyeAnimationInTwoActivity, onAnimationStart")
                }

                override fun onError(msg: String) {
                    adLog("$TAG, startSplashClickEyeAnimationInTwoActivity, onError: $msg")
                    dialog.dismiss()
                }
            })
        }, 500)
    }
}
