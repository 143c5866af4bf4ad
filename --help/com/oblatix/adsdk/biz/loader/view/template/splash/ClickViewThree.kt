package com.oblatix.adsdk.biz.loader.view.template.splash

import android.content.Context
import android.view.animation.TranslateAnimation
import android.widget.ImageView

import com.oblatix.adsdk.R
import com.oblatix.adsdk.util.Utils

class ClickViewThree( context: Context,fullScreen : Boolean): AbsClickView(context, R.layout.click_view_three,fullScreen) {

    override fun init() {
        var mLightIv = contentView.findViewById<ImageView>(R.id.light_iv)
        // Slides the light image 300dp to the right of its own position, with no vertical
        // movement.
        val animation = TranslateAnimation(
            0.0f, Utils.dip2px(context, 300f).toFloat(),
            0.0f, 0.0f
        )
        animation.duration = 1500
        mLightIv.setAnimation(animation)
        // Keeps the image at the end position after the 1500ms run instead of snapping back.
        animation.isFillEnabled = true
        animation.fillAfter = true
        animation.startNow()
    }
}
