package com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.manager

import com.ixsatix.painter.editor.core.editor.GDEditorManager
import transform.CropRatioInfo
import transform.CropTransform

/**
 * The crop panel's two crops: the one it opened with and the current one, whether they differ,
 * and the way back to the page as it was.
 */
class CropManager(private val editorManager: GDEditorManager?, private val panelManager: CropPanelManager?) {

    private var original: CropTransform? = null
    private var current: CropTransform? = null

    fun initOriginal(crop: CropTransform?) {
        original = crop
    }

    fun applyTransform(crop: CropTransform?) {
        current = crop
    }

    fun originalTransform(): CropTransform? = original

    fun currentTransform(): CropTransform? = current

    /** True unless the crop has the opening crop's transform, frame and ratio. */
    fun isChanged(crop: CropTransform?): Boolean {
        val origin = original ?: return crop != null
        return crop == null || crop.cropTransformMatrix != origin.cropTransformMatrix ||
            crop.getCropRect(false) != origin.getCropRect(false) || crop.ratioMode != origin.ratioMode
    }

    fun hasChanges(): Boolean = isChanged(current)

    fun restore() {
        panelManager?.restore()
    }

    fun refresh() {
        editorManager?.currentEditor?.refresh()
    }

    /** The canvas size the crop's fractions stand for. */
    fun ratioInfo(): CropRatioInfo? = panelManager?.cropRatioInfo
        ?: editorManager?.currentEditor?.painterInfo?.let { CropRatioInfo(it.width.toFloat(), it.height.toFloat()) }
}
