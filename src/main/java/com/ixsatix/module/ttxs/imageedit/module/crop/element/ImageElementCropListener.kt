package com.ixsatix.module.ttxs.imageedit.module.crop.element

import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel

/**
 * The screen hosting ImageElementCropFragment: told of a confirmed crop (the cropped element) or a cancel.
 */
interface ImageElementCropListener {

    fun onImageCropSuccess(element: ImageBoxElementModel)

    fun onImageCropCancel()
}
