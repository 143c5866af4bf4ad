package com.ixsatix.video.clip.edit.coat.element.capability

import com.ixsatix.painter.core.model.clip.animation.Animation
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.model.TimeRangeDirection

/**
 * A coat whose element carries layer animations: one per stage (enter, show, leave) or one
 * custom animation over its whole time, each with the material it came from.
 */
interface Animatable {
    var animationIn: Animation?
    var animationOn: Animation?
    var animationOut: Animation?
    var animationCustom: Animation?

    /** All the element's animations. */
    var animations: MutableList<Animation>?

    var enterMaterialId: Long?
    var showMaterialId: Long?
    var leaveMaterialId: Long?
    var customMaterialId: Long?

    /** The time the animations are best previewed at. */
    fun animationDuration(): Long

    fun hasAnimation(): Boolean

    /** The animations follow a move of one edge of the element's time range. */
    fun updateAnimationsWhenTimeRangeChanged(elementTimeRangeDiff: Pair<TimeRangeDirection, Long>)

    /** The animations follow a change of speed; [formerDuration] is the duration before it. */
    fun updateAnimationsWhenSpeeding(formerDuration: Long)

    /** The animations are shared out between this coat and the latter part of its split. */
    fun divideAnimation(latterCoat: ElementCoat, rawDivideTime: Long, originElementStart: Long, originDuration: Long)

    fun copyAnimationsFrom(coat: Animatable)
}
