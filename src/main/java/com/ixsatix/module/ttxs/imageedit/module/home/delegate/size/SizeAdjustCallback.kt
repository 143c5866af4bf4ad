package com.ixsatix.module.ttxs.imageedit.module.home.delegate.size

import android.graphics.Bitmap
import screen.IPainterViewScreen

/**
 * Painter尺寸调整回调
 */
class SizeAdjustCallback(private val delegate: PainterSizeAdjustVMDelegate) : IPainterViewScreen {

    override fun setPreviewBitmap(bitmap: Bitmap) {
        // The bitmap is dropped when the view model has no editor screen.
        delegate.getViewModel().editor?.onBitmapReady(bitmap)
    }

    override fun coverHideEvent() {
        // The cover delegate observes this event and hides the cover without clearing its images.
        delegate.getViewModel().coverHideEvent.postEvent()
    }
}
