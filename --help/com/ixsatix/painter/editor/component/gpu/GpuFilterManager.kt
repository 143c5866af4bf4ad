package com.ixsatix.painter.editor.component.gpu

import android.graphics.Bitmap
import com.ixsatix.painter.core.model.ElementFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter

/**
 * Builds the GPUImage filters of an element's adjustments (ElementFilter) and of the fixed
 * filter types, and applies them through GDGpuImage. A filter that gives nothing keeps the source.
 */
class GpuFilterManager private constructor() {

    /**
     * Hue in degrees, saturation, brightness and blur as offsets from 0 (no change).
     */
    fun setElementFilter(bitmap: Bitmap, filter: ElementFilter): Bitmap {
        val filters = ArrayList<GPUImageFilter>()
        if (filter.hueRotate != 0f) filters.add(GPUImageHueFilter(filter.hueRotate))
        if (filter.saturate != 0f) filters.add(GPUImageSaturationFilter(1f + filter.saturate))
        if (filter.brightness != 0f) filters.add(GPUImageBrightnessFilter(filter.brightness))
        if (filter.gaussianBlur != 0f) filters.add(GPUImageGaussianBlurFilter(filter.gaussianBlur))
        if (filters.isEmpty()) return bitmap
        return GDGpuImage.applyFilter(bitmap, GPUImageFilterGroup(filters)) ?: bitmap
    }

    /**
     * The textured black and white filter: grey with raised contrast.
     */
    fun setZhiGanHeiFilter(bitmap: Bitmap): Bitmap {
        val group = GPUImageFilterGroup(listOf(GPUImageGrayscaleFilter(), GPUImageContrastFilter(1.5f)))
        return GDGpuImage.applyFilter(bitmap, group) ?: bitmap
    }

    companion object {
        private val instanceHolder by lazy { GpuFilterManager() }

        @JvmStatic
        fun getInstance(): GpuFilterManager = instanceHolder
    }
}
