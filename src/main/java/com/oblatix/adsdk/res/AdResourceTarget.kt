package com.oblatix.adsdk.res

import android.view.View
import com.oblatix.adsdk.data.model.AdvertisementInfo

/**
 * ad resource load target
 */
class AdResourceTarget<T : View?, R>(
    private val view: T?,
    val url: String?,
    private val width: Int,
    private val height: Int,
    val adInfo: AdvertisementInfo? = null
) {

    private var resource: R? = null
    private var throwable: Throwable? = null

    fun getView(): T? = view

    fun getResource(): R? = resource

    fun getThrowable(): Throwable? = throwable

    /**
     * Text after the last dot of url: "a/b.mp4" gives "mp4". Empty when url is null or has no dot.
     */
    fun getExt(): String {
        url?.apply {
            val dot = lastIndexOf(".")
            if (dot != -1) {
                return substring(dot + 1)
            }
        }
        return ""
    }

    fun setResource(resource: R?) {
        this.resource = resource
    }

    fun setThrowable(throwable: Throwable?) {
        this.throwable = throwable
    }

    /**
     * Uses the view's width, then the constructor width. Int.MIN_VALUE when there is no view or
     * both are 0.
     */
    fun getWidth(): Int {
        return if (view == null) {
            Int.MIN_VALUE
        } else if (view.width != 0) {
            view.width
        } else if (width != 0) {
            width
        } else {
            Int.MIN_VALUE
        }
    }

    /**
     * Uses the same fallback order as getWidth.
     */
    fun getHeight(): Int {
        return if (view == null) {
            Int.MIN_VALUE
        } else if (view.height != 0) {
            view.height
        } else if (height != 0) {
            height
        } else {
            Int.MIN_VALUE
        }
    }

}
