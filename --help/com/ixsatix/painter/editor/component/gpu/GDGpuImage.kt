package com.ixsatix.painter.editor.component.gpu

import android.graphics.Bitmap

import com.ixsatix.foundations.framework.application.IxsatixApplication

import jp.co.cyberagent.android.gpuimage.GPUImage

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter as ImageFilter

/**
 * Wraps GPUImage to apply a filter to a bitmap.
 */
object GDGpuImage {

    /**
     * Resolved on the first filter call, not when this object is initialized.
     */
    private val applicationLazy = lazy { IxsatixApplication.getInstance() as IxsatixApplication }
    private val application: IxsatixApplication
        get() = applicationLazy.value

    @JvmStatic
    fun applyFilter(originBitmap: Bitmap, filter: ImageFilter): Bitmap? {
        // A new GPUImage is built per call, so no filter state is kept between calls.
        val gpuImage = GPUImage(application).apply {
            setImage(originBitmap)
            setFilter(filter)
        }
        return gpuImage.bitmapWithFilterApplied
    }
}
