package com.ixsatix.video.engine.render.capability

/**
 * A render task whose content plays animations (the text animations of a text task).
 */
interface RenderAnimation {

    /**
     * One animation: its id (a hash of its stage and effects), its description as JSON and its
     * timing.
     */
    data class AnimationItem(
        val id: Int,
        val json: String,
        val delay: Long,
        val duration: Long,
        val repeatCount: Int,
        val unitDuration: Long
    )

    fun setAnimations(animations: List<AnimationItem>)
}
