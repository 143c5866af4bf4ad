package com.ixsatix.video.engine.render.capability

import com.ixsatix.painter.core.model.clip.animation.Animation
import com.ixsatix.xplayer.XPlayer
import com.ixsatix.xplayer.element.XElement

/**
 * A part that a render task's element plays on the player (a transition, a layer animation): when it starts on the
 * element and how long it lasts.
 */
open class BaseRenderCapability(player: XPlayer, element: XElement) {
    var startTime = 0L
        private set
    var durationTime = 0L
        private set

    open fun setStart(start: Long) {
        startTime = start
    }

    open fun setDuration(duration: Long) {
        durationTime = duration
    }
}

/** One layer animation of an element, played from its start. */
class LayerAnimationRender(player: XPlayer, element: XElement) : BaseRenderCapability(player, element), AnimationRender {
    override var animation: Animation? = null

    override fun setStart(start: Long) = super.setStart(start)
}
