package com.ixsatix.video.clip.edit.editor.capability

import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.capability.Animatable
import com.ixsatix.video.engine.VideoEngine
import com.ixsatix.video.engine.render.capability.LayerAnimationsCapability

/**
 * Puts the layer animations of a coat's element onto its task.
 */
class EffectEditorCapability(private val engine: VideoEngine) {

    fun <T> updateEffect(coat: T) where T : ElementCoat, T : Animatable {
        val task = engine.tasks[coat.uuid] as? LayerAnimationsCapability ?: return
        task.updateAnimationRenders(if (coat.hasAnimation()) coat.element.animations else null)
    }
}
