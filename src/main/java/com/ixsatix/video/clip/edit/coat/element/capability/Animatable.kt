package com.ixsatix.video.clip.edit.coat.element.capability

import com.ixsatix.painter.core.model.clip.animation.Animation
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.model.TimeRangeDirection

/**
 * A coat whose element carries layer animations.
 */
interface Animatable {
    /** The element's own layer animation over its whole time, if it has one. */
    val animation: Animation?

    fun hasAnimation(): Boolean

    /** How long the element's animations run, in ms. */
    fun animationDuration(): Long

    /** The animations follow a move of one edge of the element's time range. */
    fun updateAnimationsWhenTimeRangeChanged(elementTimeRangeDiff: Pair<TimeRangeDirection, Long>)

    /** The animations follow a change of speed; [formerDuration] is the duration before it. */
    fun updateAnimationsWhenSpeeding(formerDuration: Long)

    /** The animations are shared out between this coat and the latter part of its split. */
    fun divideAnimation(latterCoat: ElementCoat, rawDivideTime: Long, originElementStart: Long, originDuration: Long)
}
