/*
 * Reuses every shared event from the parent but makes getPainter return the config from
 * getVideoConfig instead of getImageConfig.
 */
package com.ixsatix.module.ttxs.imageedit.module.picker.vm

import app.picker.selection.PickerManager as ImageLoaderManager
import app.picker.selection.PickerConfig

/**
 * des: 选图使用的画板VM
 */
class CanvasPickerPainterViewModel : CanvasPainterViewModel() {
    private var pickerPainter = ImageLoaderManager.getInstance().getVideoConfig()

    override fun getPainter(): PickerConfig = pickerPainter
}
