package com.ixsatix.video.clip.edit.coat.element.capability

/**
 * A coat whose element carries layer animations.
 */
interface Animatable {
    fun hasAnimation(): Boolean

    /** How long the element's animations run, in ms. */
    fun animationDuration(): Long
}
