package com.ixsatix.video.clip.edit.coat.element.text

import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.capability.Animatable
import com.ixsatix.video.clip.edit.coat.element.capability.LayerAnimationCapabilityImpl
import android.graphics.RectF
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.clip.RelationInfo
import com.ixsatix.video.clip.edit.coat.element.ElementBase
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.element.video.VideoCoat
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToLong

/**
 * A text (or a group of texts) on the text track.
 */
open class TextCoat(element: BaseElement, var viewport: RectF) : ElementBase(element), TextCoat2, BitmapRender by ElementBitmap(element),
    Animatable by LayerAnimationCapabilityImpl(element) {

    override fun getTrack(): Track = Track.Text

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
