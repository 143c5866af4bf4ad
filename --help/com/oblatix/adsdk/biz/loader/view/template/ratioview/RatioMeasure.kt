package com.oblatix.adsdk.biz.loader.view.template.ratioview

import android.view.View

/**
 * The measure specs of a view kept at width:height, the datum side taken from its own spec.
 */
internal class RatioMeasure {
    var mode = RatioDatumMode.DATUM_WIDTH
    var width = 0
    var height = 0

    fun measure(widthMeasureSpec: Int, heightMeasureSpec: Int): IntArray {
        if (width <= 0 || height <= 0) return intArrayOf(widthMeasureSpec, heightMeasureSpec)
        return if (mode == RatioDatumMode.DATUM_WIDTH) {
            val w = View.MeasureSpec.getSize(widthMeasureSpec)
            intArrayOf(
                View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((w.toLong() * height / width).toInt(), View.MeasureSpec.EXACTLY)
            )
        } else {
            val h = View.MeasureSpec.getSize(heightMeasureSpec)
            intArrayOf(
                View.MeasureSpec.makeMeasureSpec((h.toLong() * width / height).toInt(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY)
            )
        }
    }
}
