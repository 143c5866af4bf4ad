package com.ixsatix.module.ttxs.imageedit.module.home.delegate.size

import android.graphics.Bitmap
import n6.EditorCoverListener

/**
 * Painter尺寸调整回调
 */
class SizeAdjustCallback(private val delegate: PainterSizeAdjustVMDelegate) : EditorCoverListener {

    override fun onBitmapReady(bitmap: Bitmap) {
        // The bitmap is dropped when the view model has no callback.
        delegate.getViewModel().callback?.onBitmapReady(bitmap)
    }

    override fun coverHideEvent() {
        // The cover delegate observes this event and hides the cover without clearing its images.
        delegate.getViewModel().coverHideEvent.postEvent()
    }
}
