package com.ixsatix.video.clip.edit.coat.element.text

import com.ixsatix.video.clip.edit.coat.collectTextElements
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.capability.Animatable
import com.ixsatix.video.clip.edit.coat.element.capability.DurationAdjustable
import com.ixsatix.video.clip.edit.coat.element.capability.LayerAnimationCapabilityImpl
import com.ixsatix.video.clip.edit.coat.element.capability.TextAnimationCapability
import com.ixsatix.video.clip.edit.coat.element.capability.TextAnimationCapabilityImpl
import android.graphics.RectF
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.clip.RelationInfo
import com.ixsatix.painter.core.model.clip.animation.TextAnimation
import com.ixsatix.video.clip.edit.coat.element.graphic.GraphicCoat
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.element.video.VideoCoat
import com.ixsatix.video.clip.edit.model.TimeRangeDirection
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToLong

/**
 * A text (or a group of texts) on the text track.
 */
open class TextCoat(element: BaseElement, viewport: RectF) : GraphicCoat(element, viewport), TextCoat2, BitmapRender by ElementBitmap(element),
    Animatable by LayerAnimationCapabilityImpl(element), DurationAdjustable {

    /** The text animations, kept on the element; the members of [DurationAdjustable] below go through it. */
    private val textAnimation: TextAnimationCapability = TextAnimationCapabilityImpl(element)

    override val isDurationAdjustable: Boolean
        get() = textAnimation.hasAnimation()

    override var inAnimation: TextAnimation? by textAnimation::inAnimation

    override var outAnimation: TextAnimation? by textAnimation::outAnimation

    override var comboAnimation: TextAnimation? by textAnimation::customAnimation

    override var loopAnimation: TextAnimation? by textAnimation::onAnimation

    override fun adjustedDuration(): Long = textAnimation.animationDisplayTime

    override fun setDurationDirection(direction: Pair<TimeRangeDirection, Long>) = textAnimation.onTimeRangeChanged(direction)

    override fun restoreDuration(formerDuration: Long) = textAnimation.onSpeedChanged(formerDuration)

    override fun splitDuration(latterCoat: ElementCoat, time: Long, originStart: Long, originDuration: Long) =
        textAnimation.divideAnimations(latterCoat, time, originStart, originDuration)

    override fun getTextAnimations(): MutableList<TextAnimation>? = textAnimation.textAnimations2

    override fun setTextAnimations(animations: MutableList<TextAnimation>?) {
        textAnimation.textAnimations2 = animations
    }

    override fun getFirstTextAnimationId(): Long? = textAnimation.enterMaterialId

    override fun setFirstTextAnimationId(id: Long?) {
        textAnimation.enterMaterialId = id
    }

    override fun getSecondTextAnimationId(): Long? = textAnimation.outMaterialId

    override fun setSecondTextAnimationId(id: Long?) {
        textAnimation.outMaterialId = id
    }

    override fun getThirdTextAnimationId(): Long? = textAnimation.customMaterialId

    override fun setThirdTextAnimationId(id: Long?) {
        textAnimation.customMaterialId = id
    }

    override fun getFourthTextAnimationId(): Long? = textAnimation.showMaterialId

    override fun setFourthTextAnimationId(id: Long?) {
        textAnimation.showMaterialId = id
    }

    override fun copyDurationFrom(coat: DurationAdjustable) {
        if (coat is TextCoat) textAnimation.copyAnimationsFrom(coat.textAnimation)
    }

    override fun getTrack(): Track = Track.Text

    /** The text the coat shows (a group's first text); the element's own title when it shows none. */
    override fun getTitle(): String? = element.collectTextElements().firstOrNull()?.text ?: super.getTitle()

    /** A new coat over a copy of the element: its bitmap and animations follow the copy. */
    override fun duplicate(uuid: String): ElementCoat = TextCoat(copyElement(uuid), viewport).also { it.row = row }

    /**
     * The clip this text follows (a caption): its uuid, and the part of the clip's own media the text
     * belongs to (timeOffset for naturalDuration ms).
     */
    val relation: RelationInfo
        get() = element.relationalInfo ?: RelationInfo().also { element.relationalInfo = it }

    /**
     * Places the text where its part of [video]'s media plays on the time line: null when that part no
     * longer plays, true when the text moved or [force] is set, false when it stays as it was.
     */
    fun relateTo(video: VideoCoat, force: Boolean): Boolean? {
        val speed = video.speed
        val from = max(relation.timeOffset, video.selfStart)
        val to = min(relation.timeOffset + relation.naturalDuration, video.selfStart + (video.duration * speed).roundToLong())
        if (to <= from) {
            return null
        }
        val start = video.start + ((from - video.selfStart) / speed).roundToLong()
        val duration = ((to - from) / speed).roundToLong()
        if (!force && start == this.start && duration == this.duration) {
            return false
        }
        this.start = start
        this.duration = duration
        return true
    }
}
