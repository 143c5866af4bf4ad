/*
 * Wraps a media element, either a video or an image box, so the editor can read and set its path,
 * source size, own start, media length, speed, filter, reversal and mask. Each accessor branches
 * on the element's runtime type. For any other element, reads fall back to an empty path, zero,
 * 1f, false or null, and writes do nothing. Animation and fill come from delegates built over the
 * same element, so changes made through them and through this coat land on one shared object.
 * Speed and the time-line duration are tied: a new speed rescales the duration so the same part of
 * the media still plays.
 */
package com.ixsatix.video.clip.edit.coat.element.video

import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.capability.Animatable
import com.ixsatix.video.clip.edit.coat.element.capability.LayerAnimationCapabilityImpl
import com.ixsatix.video.clip.edit.coat.element.capability.FillableCapability
import com.ixsatix.video.clip.edit.coat.element.capability.MaskCapabilityImpl
import android.graphics.RectF
import com.ixsatix.video.clip.edit.model.extension.create
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.ElementNewFilter
import com.ixsatix.video.clip.edit.coat.element.capability.PathCapability
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.painter.editor.model.clip.VideoElement
import com.ixsatix.video.clip.edit.coat.element.ElementBase
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.element.capability.RemovableElement
import com.ixsatix.video.clip.edit.coat.element.capability.SpeedCapability
import com.ixsatix.video.clip.edit.coat.element.capability.TransitionCapable
import com.ixsatix.video.clip.edit.model.extension.clearMaterialIds
import com.ixsatix.video.clip.edit.model.extension.getMaterialId
import com.ixsatix.video.clip.edit.model.extension.putMaterialId
import com.ixsatix.video.clip.edit.coat.element.capability.ElementCapability
import com.ixsatix.video.clip.edit.coat.element.capability.CropCapability
import kotlin.math.roundToLong

/**
 * A coat that plays media over time (a video, or an animated image); on its own it stands on the
 * picture-in-picture track. Its own media starts at the element's start time.
 */
open class VideoCoat(element: BaseElement, var viewport: RectF) : ElementBase(element), PathCapability, CropCapability,
    SpeedCapability, RemovableElement, TransitionCapable, ElementCapability, Animatable by LayerAnimationCapabilityImpl(element),
    FillableCapability by MaskCapabilityImpl(element, false) {

    /** A coat of a media file, fitted into a canvas of the given size. */
    constructor(path: String, canvasWidth: Float, canvasHeight: Float, viewport: RectF = RectF(0f, 0f, canvasWidth, canvasHeight)) :
        this(create(path, "", canvasWidth, canvasHeight, 0L), viewport)

    /**
     * An element of neither type, or a null url, gives an empty path.
     */
    override fun getPath(): String = when (val element = getElement()) {
        is VideoElement -> element.url ?: ""
        is ImageBoxElementModel -> element.url ?: ""
        else -> ""
    }

    override fun getTrack(): Track = Track.Pip

    /**
     * Holds zeros until updateBounds first sets it; the coat owns this rect and updates it in
     * place.
     */
    val bounds = RectF()

    override fun updateViewport(viewport: RectF) {
        this.viewport = viewport
    }

    override fun updateBounds(left: Float, top: Float, right: Float, bottom: Float) {
        bounds.set(left, top, right, bottom)
    }

    /**
     * Zero for an element of any other type.
     */
    override fun sourceWidth(): Float = (getElement() as? VideoElement)?.naturalWidth ?: (getElement() as? ImageBoxElementModel)?.naturalWidth ?: 0f

    override fun sourceHeight(): Float = (getElement() as? VideoElement)?.naturalHeight ?: (getElement() as? ImageBoxElementModel)?.naturalHeight ?: 0f

    /** A new coat over a copy of the element: its animations and mask follow the copy. */
    override fun duplicate(uuid: String): ElementCoat = VideoCoat(copyElement(uuid), viewport).also { it.row = row }

    /**
     * This is the point in the media where playback begins, not the coat's start on the time line.
     */
    override fun getSelfStart(): Long = when (val element = getElement()) {
        is VideoElement -> element.startTime
        is ImageBoxElementModel -> element.startTime
        else -> 0L
    }

    /**
     * An element of any other type keeps its start unchanged.
     */
    override fun setSelfStart(selfStart: Long) {
        when (val element = getElement()) {
            is VideoElement -> element.startTime = selfStart
            is ImageBoxElementModel -> element.startTime = selfStart
        }
    }

    /** The length of the media itself, in ms. */
    override fun getSelfDuration(): Long = when (val element = getElement()) {
        is VideoElement -> element.naturalDuration
        is ImageBoxElementModel -> element.naturalDuration
        else -> 0L
    }

    /** A new speed keeps the part of the media that plays: its time on the line scales. */
    override var speed: Float
        get() = (getElement() as? VideoElement)?.speed ?: 1f
        set(value) {
            // Only a video element carries a speed, so for an image the setter returns early and
            // the getter reads 1f.
            val element = getElement() as? VideoElement ?: return
            // Read before the element changes, because the getter reads the element's speed.
            val former = speed
            element.speed = value
            // For example, 10000 ms on the line at speed 1f, set to 2f, becomes 5000 ms; the 10000
            // ms of media played stays the same.
            duration = (duration * former / value).roundToLong()
        }

    /** The played media length [selfDuration] shown at the coat's speed. */
    override fun adjustSelfDuration(selfDuration: Long) {
        // For example, 9000 ms of media at speed 1.5f gives 6000 ms on the time line.
        duration = (selfDuration / speed).roundToLong()
    }

    override val filter: ElementNewFilter?
        get() = (getElement() as? VideoElement)?.getFilterInfo() ?: (getElement() as? ImageBoxElementModel)?.getFilterInfo()

    /**
     * Kept apart from the filter info, as a material id stored on the element under the
     * "design_filter" key.
     */
    override val filterId: Long?
        get() = getElement().getMaterialId("design_filter")

    override fun setNewFilter(filter: ElementNewFilter?) {
        when (val element = getElement()) {
            is VideoElement -> element.setFilterInfo(filter)
            is ImageBoxElementModel -> element.setFilterInfo(filter)
        }
    }

    /**
     * Clearing first leaves at most this one id under the key; a null argument only clears it.
     */
    override fun setFilterDuration(duration: Long?) {
        getElement().clearMaterialIds("design_filter")
        duration?.let { getElement().putMaterialId(it, "design_filter") }
    }

    /**
     * Only a video element can play reversed; any other reads false and ignores setReversed.
     */
    fun isReversed(): Boolean = (getElement() as? VideoElement)?.isInvertPlay ?: false

    fun setReversed(reversed: Boolean) {
        (getElement() as? VideoElement)?.isInvertPlay = reversed
    }

    /**
     * An element of any other type keeps its mask.
     */
    override fun setMask(mask: String?) {
        when (val element = getElement()) {
            is VideoElement -> element.mask = mask
            is ImageBoxElementModel -> element.mask = mask
        }
    }
}
