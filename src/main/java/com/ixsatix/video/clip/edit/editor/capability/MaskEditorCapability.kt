package com.ixsatix.video.clip.edit.editor.capability

import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.capability.AsyncCapability
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat2
import com.ixsatix.video.engine.VideoEngine
import render.TextRenderable

/**
 * Shows what a coat prepared off the main thread: a bitmap-drawn coat's image task takes its new
 * bitmap.
 */
class MaskEditorCapability(private val engine: VideoEngine) {

    fun <T> updateMask(coat: T) where T : ElementCoat, T : AsyncCapability {
        if (coat is TextCoat2 && coat.isBitmapRendered()) {
            (engine.tasks[coat.uuid] as? TextRenderable)?.setBitmap(coat.getBitmap())
        }
    }
}
