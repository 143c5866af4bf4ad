package com.oblatix.adsdk.biz.loader.view.template.splash

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.oblatix.adsdk.R
import com.oblatix.adsdk.biz.loader.view.widget.EZLottieAnimationView
import com.oblatix.adsdk.util.Utils

/**
 * @desc 上滑
 */
class SlideUpView(context: Context, fullScreen: Boolean) :
    AbsClickView(context, R.layout.layout_slide_up, fullScreen) {

    /**
     * SlideUpView fills the parent's width and is only as tall as its content.
     */
    override fun getLayoutParams(): ViewGroup.MarginLayoutParams {
        return ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun init() {
        // A destroyed Activity skips the animation and padding setup.
        if (context is Activity && (context as Activity).isDestroyed) return

        // The cast is non-null, so the layout must contain lav_slide_up or init throws.
        val lottieAnimationView =
            contentView.findViewById<View>(R.id.lav_slide_up) as EZLottieAnimationView

        lottieAnimationView.speed = 2f
        lottieAnimationView.repeatCount = ValueAnimator.INFINITE
        lottieAnimationView.playAnimation()

        //是否全面屏
        if (fullScreen) contentView.setPadding(
            contentView.paddingLeft, contentView.paddingTop, contentView.paddingRight,
            contentView.paddingBottom + Utils.dip2px(context, 30f)
        )
    }

}
