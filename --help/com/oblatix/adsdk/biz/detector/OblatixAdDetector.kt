package com.oblatix.adsdk.biz.detector

import android.view.View

/**
 * Watches a shown ad view for its exposure and clicks, while the host is in the foreground.
 */
interface OblatixAdDetector {

    val adView: View?

    fun startDetect()

    fun pauseDetect()

    fun resumeDetect()

    /** A pager moved to another ad: its exposure is detected anew. */
    fun setPosition(position: Int)

    fun clear()
}
