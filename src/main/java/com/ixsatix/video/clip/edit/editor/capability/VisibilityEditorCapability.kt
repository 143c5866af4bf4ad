package com.ixsatix.video.clip.edit.editor.capability

import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.capability.CropCapability
import com.ixsatix.video.clip.edit.coat.element.image.ImageCoat
import com.ixsatix.video.clip.edit.coat.element.video.VideoCoat
import com.ixsatix.video.engine.VideoEngine

/**
 * Puts a coat's place on the time line, its layer, its visibility and the viewport of its media
 * onto the coat's task (found by uuid; coats without a task are skipped).
 */
class VisibilityEditorCapability(private val engine: VideoEngine) {

    /** Sets the task back to the coat's time slot, before the other updates write onto it. */
    fun reset(coat: ElementCoat) {
        val task = engine.tasks[coat.uuid] ?: return
        task.setStart(coat.start)
        task.setDuration(coat.duration)
    }

    fun updateBasic(coat: ElementCoat) {
        engine.tasks[coat.uuid]?.setLayer(coat.zIndex)
    }

    /** A framed coat tells its own visibility (a graphic coat's is the opposite of its element's on the graphic page). */
    fun updateVisibility(coat: ElementCoat) {
        engine.tasks[coat.uuid]?.setVisible((coat as? CropCapability)?.getVisible() ?: !coat.element.isHidden)
    }

    fun updateImage(coat: ElementCoat) {
        updateVideo(coat)
    }

    fun updateVideo(coat: ElementCoat) {
        val viewport = when (coat) {
            is VideoCoat -> coat.viewport
            is ImageCoat -> coat.viewport
            else -> return
        }
        engine.tasks[coat.uuid]?.setViewport(viewport)
    }
}
