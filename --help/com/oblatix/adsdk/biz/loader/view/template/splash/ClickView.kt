package com.oblatix.adsdk.biz.loader.view.template.splash

import android.app.Activity
import android.content.Context

import com.airbnb.lottie.LottieDrawable
import com.oblatix.adsdk.R
import com.oblatix.adsdk.biz.loader.view.widget.EZLottieAnimationView

class ClickView( context: Context,fullScreen : Boolean): AbsClickView(context, R.layout.click_view,fullScreen) {

    override fun init() {
        // No animation is started once the hosting Activity is destroyed.
        if (context != null && context is Activity && (context as Activity).isDestroyed) {
            return
        }
        val mLavClick = contentView.findViewById<EZLottieAnimationView>(R.id.lav_click)
        // Plays at double speed and loops with no end, so it keeps running while the view is
        // shown.
        mLavClick.speed = 2f
        mLavClick.repeatCount = LottieDrawable.INFINITE
        mLavClick.playAnimation()
    }
}
