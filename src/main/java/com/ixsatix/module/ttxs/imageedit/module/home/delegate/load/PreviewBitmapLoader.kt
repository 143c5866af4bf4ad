/*
 * Fetches the image at preview.url as a Bitmap through Glide, blocking on the request's future
 * until it completes or fails.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate.load

import android.graphics.Bitmap
import com.ixsatix.shadowinterface.model.PreviewInfo
import com.bumptech.glide.Glide

/**
 * 加载预览图 bitmap
 */
internal class PreviewBitmapLoader(private val preview: PreviewInfo,
                                   private val delegate: BaseEditorLoadVMDelegate) {

    suspend fun load(): Bitmap {
        // 宽高为 0 时不指定尺寸加载
        return if (preview.width == 0 || preview.height == 0) {
            // submit() with no arguments asks Glide for the image at its original size.
            Glide.with(delegate.theActivity)
                    .asBitmap()
                    .load(preview.url)
                    .submit()
                    .get()
        } else {
            // The delegate turns the preview size into the target size: entry 0 is passed as width
            // and entry 1 as height.
            val intPair = delegate.createIntPair(preview.width, preview.height)
            // get() blocks the current thread rather than suspending, and rethrows a failed load
            // as an exception.
            Glide.with(delegate.theActivity)
                    .asBitmap()
                    .load(preview.url)
                    .submit(intPair[0], intPair[1])
                    .get()
        }
    }

}
