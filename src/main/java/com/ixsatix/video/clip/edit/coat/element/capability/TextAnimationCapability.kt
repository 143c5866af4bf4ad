package com.ixsatix.video.clip.edit.coat.element.capability

import com.ixsatix.painter.core.model.clip.animation.TextAnimation
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.model.TimeRangeDirection

/**
 * The text animations kept on a text element (enter, show, leave, or one custom animation) with their material ids;
 * a text coat shows them through [DurationAdjustable].
 */
interface TextAnimationCapability {
    /** The time the text is best previewed at. */
    val animationDisplayTime: Long

    var textAnimations2: MutableList<TextAnimation>?
    var inAnimation: TextAnimation?
    var onAnimation: TextAnimation?
    var customAnimation: TextAnimation?
    var outAnimation: TextAnimation?

    var enterMaterialId: Long?
    var showMaterialId: Long?
    var customMaterialId: Long?
    var outMaterialId: Long?

    fun hasAnimation(): Boolean

    fun onTimeRangeChanged(elementTimeRangeDiff: Pair<TimeRangeDirection, Long>)

    fun copyAnimationsFrom(textAnimCoat: TextAnimationCapability)

    fun onSpeedChanged(formerDuration: Long)

    fun divideAnimations(latterCoat: ElementCoat, dividingTime: Long, startTime: Long, elementDuration: Long)
}
