package com.oblatix.adsdk.biz.loader.view.template.ratioview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A frame kept at the ad's width:height ratio.
 */
class RatioFrameLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val ratio = RatioMeasure()

    fun setRatio(mode: RatioDatumMode, width: Int, height: Int) {
        ratio.mode = mode
        ratio.width = width
        ratio.height = height
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val specs = ratio.measure(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(specs[0], specs[1])
    }
}
