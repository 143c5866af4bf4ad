package com.oblatix.adsdk.res

import android.view.View
import com.oblatix.adsdk.data.model.AdvertisementInfo

/**
 * ad resource load target
 */
class AdResourceTarget<T : View?, R>(
    private val view: T?,
    val url: String?,
    private val initWidth: Int,
    private val initHeight: Int,
    val adInfo: AdvertisementInfo? = null
) {

    var resource: R? = null
    var throwable: Throwable? = null

    fun getView(): T? = view

    /**
     * Text after the last dot of url: "a/b.mp4" gives "mp4". Empty when url is null or has no dot.
     */
    val ext: String get() {
        url?.apply {
            val dot = lastIndexOf(".")
            if (dot != -1) {
                return substring(dot + 1)
            }
        }
        return ""
    }

    /**
     * Uses the view's width, then the constructor width. Int.MIN_VALUE when there is no view or
     * both are 0.
     */
    val width: Int get() {
        return if (view == null) {
            Int.MIN_VALUE
        } else if (view.width != 0) {
            view.width
        } else if (initWidth != 0) {
            initWidth
        } else {
            Int.MIN_VALUE
        }
    }

    /**
     * Uses the same fallback order as getWidth.
     */
    val height: Int get() {
        return if (view == null) {
            Int.MIN_VALUE
        } else if (view.height != 0) {
            view.height
        } else if (initHeight != 0) {
            initHeight
        } else {
            Int.MIN_VALUE
        }
    }

}
