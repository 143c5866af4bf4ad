/*
 * Builds an XBoxTransform from a coat's element and writes it onto the engine task stored under
 * the coat's uuid. Every public entry goes through one private builder, so time, keyframe data and
 * style data never change the result. A coat with no task is skipped without any box being built.
 */
package com.ixsatix.video.clip.edit.editor.capability

import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.painter.editor.model.clip.VideoElement
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.capability.CropCapability
import com.ixsatix.video.clip.edit.copyToXAffine
import com.ixsatix.video.engine.VideoEngine
import com.ixsatix.xplayer.XAffineTransform
import com.ixsatix.xplayer.XBoxTransform

/**
 * Puts the box of a coat's element (its place, size, transform on the canvas and picture matrix) onto its task.
 * The element holds one transform, so every keyframe and style step sends that box.
 */
class KeyframeEditorCapability(private val engine: VideoEngine) {

    /**
     * The safe call short-circuits, so boxTransform runs only when the coat has a task.
     */
    fun <T> updateTransform(coat: T) where T : ElementCoat, T : CropCapability {
        engine.tasks[coat.uuid]?.setTransform(boxTransform(coat.element))
    }

    /**
     * Time is ignored. Returns the element's current box whenever the coat has a task, else null,
     * and writes nothing to the task.
     */
    fun <T> getTransform(coat: T, time: Long): XBoxTransform? where T : ElementCoat, T : CropCapability {
        return if (engine.tasks.containsKey(coat.uuid)) boxTransform(coat.element) else null
    }

    /** Takes the box of source (the coat itself when null). */
    fun <T> updateTransformFrom(coat: T, source: T?) where T : ElementCoat, T : CropCapability {
        // The source supplies only the element. The box still goes to the coat's own task, so a
        // null source just repeats updateTransform.
        engine.tasks[coat.uuid]?.setTransform(boxTransform((source ?: coat).element))
    }

    /**
     * This and the four entries below share one body, so changing updateTransform changes all
     * five.
     */
    fun <T> calculateKeyframe(coat: T) where T : ElementCoat, T : CropCapability = updateTransform(coat)

    fun <T> updateStyleKeyframes(coat: T) where T : ElementCoat, T : CropCapability = updateTransform(coat)

    fun <T> updateKeyframe(coat: T) where T : ElementCoat, T : CropCapability = updateTransform(coat)

    fun <T> updateStyleTransform(coat: T) where T : ElementCoat, T : CropCapability = updateTransform(coat)

    fun <T> updateStyle(coat: T) where T : ElementCoat, T : CropCapability = updateTransform(coat)

    /**
     * Copies place and size straight from the element and converts its transform into a new
     * XAffineTransform on each call.
     */
    private fun boxTransform(element: BaseElement): XBoxTransform = XBoxTransform().apply {
        left = element.left
        top = element.top
        width = element.width
        height = element.height
        transform = XAffineTransform().also { element.transform.copyToXAffine(it) }
        imageTransform = XAffineTransform().also {
            // Only video and image-box elements carry a picture matrix. For any other element, the
            // null skips the copy and imageTransform stays a default-constructed XAffineTransform.
            when (element) {
                is VideoElement -> element.imageTransform
                is ImageBoxElementModel -> element.imageTransform
                else -> null
            }?.copyToXAffine(it)
        }
    }
}
