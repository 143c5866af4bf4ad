package com.ixsatix.video.clip.edit.coat.element.capability

import com.ixsatix.painter.core.model.clip.animation.TextAnimation
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.model.TimeRangeDirection

/**
 * A text coat that plays text animations (its letters enter, leave, loop, or one combined animation): the coat's face of its
 * [TextAnimationCapability]. Its names differ from [Animatable]'s, since a text plays layer animations too.
 */
interface DurationAdjustable {
    /** Whether the text plays text animations (its shown time then follows them). */
    val isDurationAdjustable: Boolean

    /** The text's animations: entering, leaving, a combined one and one that loops. */
    var inAnimation: TextAnimation?
    var outAnimation: TextAnimation?
    var comboAnimation: TextAnimation?
    var loopAnimation: TextAnimation?

    /** The time the text is best previewed at while its animations play. */
    fun adjustedDuration(): Long

    /** The animations follow a move of one edge of the element's time range. */
    fun setDurationDirection(direction: Pair<TimeRangeDirection, Long>)

    /** The animations follow a change of speed; [formerDuration] is the duration before it. */
    fun restoreDuration(formerDuration: Long)

    /** The animations are shared out between this coat and the latter part of its split. */
    fun splitDuration(latterCoat: ElementCoat, time: Long, originStart: Long, originDuration: Long)

    /** All the text's animations; null when it has none. */
    fun getTextAnimations(): MutableList<TextAnimation>?

    fun setTextAnimations(animations: MutableList<TextAnimation>?)

    /** The material ids of the entering, leaving, combined and looping animation. */
    fun getFirstTextAnimationId(): Long?

    fun setFirstTextAnimationId(id: Long?)

    fun getSecondTextAnimationId(): Long?

    fun setSecondTextAnimationId(id: Long?)

    fun getThirdTextAnimationId(): Long?

    fun setThirdTextAnimationId(id: Long?)

    fun getFourthTextAnimationId(): Long?

    fun setFourthTextAnimationId(id: Long?)

    /** Takes the text animations of [coat]. */
    fun copyDurationFrom(coat: DurationAdjustable)
}
