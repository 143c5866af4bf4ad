package com.ixsatix.video.engine.render.capability

import com.ixsatix.painter.core.model.clip.animation.Animation
import java.util.concurrent.ConcurrentHashMap

/** The layer animations of a render task's element, by stage: each with the id of its description. */
interface LayerAnimationsCapability {
    val layerAnimationRenders: ConcurrentHashMap<String, MutableList<Pair<Int, AnimationRender>>>

    /** Takes the element's animations as they are now. */
    fun updateAnimationRenders(animations: List<Animation>?)
}

/** One animation played on an element. */
interface AnimationRender {
    var animation: Animation?

    fun setStart(start: Long)
}

/** What holds engine resources and frees them. */
interface Releasable {
    fun release()
}
