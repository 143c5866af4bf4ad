package com.ixsatix.video.clip.edit.coat.element.capability

import com.ixsatix.painter.core.model.clip.animation.TextAnimation
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.model.TimeRangeDirection

/**
 * A coat whose shown duration may be adjusted apart from its own media length.
 */
interface DurationAdjustable {
    val isDurationAdjustable: Boolean

    /** The text's animations: entering, leaving, a combined one and one that loops. */
    val inAnimation: TextAnimation?
    val outAnimation: TextAnimation?
    val comboAnimation: TextAnimation?
    val loopAnimation: TextAnimation?

    fun adjustedDuration(): Long

    /** The adjusted duration follows a move of one edge of the element's time range. */
    fun setDurationDirection(direction: Pair<TimeRangeDirection, Long>)

    /** The adjusted duration follows a change of speed; [formerDuration] is the duration before it. */
    fun restoreDuration(formerDuration: Long)

    /** The adjusted duration is shared out between this coat and the latter part of its split. */
    fun splitDuration(latterCoat: ElementCoat, time: Long, originStart: Long, originDuration: Long)
}
