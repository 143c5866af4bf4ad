package com.ixsatix.module.ttxs.imageedit.util

import com.ixsatix.painter.core.model.ElementFilter
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel

/** The image style panel's undo of its edits on an image box. */
object ImageElementUtils {

    /**
     * Puts the snapshot's style (filter, mask, type, effects, shadows) back on the image. Returns true when the
     * image already had it (nothing to redraw).
     */
    @JvmStatic
    fun restoreImageStyle(origin: ImageBoxElementModel?, target: ImageBoxElementModel): Boolean {
        origin ?: return false
        val same = ElementFilter.equals(origin.filter, target.filter) && origin.mask == target.mask &&
            origin.type == target.type && origin.imageEffects === target.imageEffects && origin.shadows === target.shadows
        if (same) return true
        target.filter = origin.filter
        target.type = origin.type
        target.mask = origin.mask
        target.imageEffects = origin.imageEffects
        target.shadows = origin.shadows
        return false
    }
}
