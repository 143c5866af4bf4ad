package com.ixsatix.video.clip.edit.coat.track

import android.graphics.RectF
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.video.clip.edit.coat.ElementsCoat
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.element.capability.Animatable
import com.ixsatix.video.clip.edit.coat.element.capability.DurationAdjustable
import java.util.UUID

/**
 * One track of the clip: the layout's coats whose track is [track]. Adding or removing a coat here
 * changes the layout through [elementsCoat]; rows keep the coats of one track from overlapping in
 * time.
 */
abstract class ElementTrack(
    private val elementsCoat: ElementsCoat,
    val track: Track
) {

    /** The track's coats, in layout order. */
    open fun getElements(): List<ElementCoat> = elementsCoat.elements.filter { it.track == track }

    /** The layout's coats, of every track. */
    fun content(): ElementsCoat = elementsCoat

    fun viewport(): RectF = elementsCoat.viewport

    fun canvasWidth(): Float = elementsCoat.canvasRect.width()

    fun canvasHeight(): Float = elementsCoat.canvasRect.height()

    /** Adds a new coat in the first row where it overlaps no other coat of the track. */
    open fun addElement(element: ElementCoat) {
        element.row = freeRow(element)
        elementsCoat.addCoat(element)
    }

    /** Adds a coat in the row it already has, e.g. the right part of a split beside its left part. */
    fun attachElement(element: ElementCoat) {
        elementsCoat.addCoat(element)
    }

    /** Places a coat again after its timing changed: a free row, and the layout holds it. */
    fun insertElement(element: ElementCoat) {
        element.row = freeRow(element)
        if (elementsCoat.findCoatByUuid(element.uuid) == null) {
            elementsCoat.addCoat(element)
        } else {
            elementsCoat.syncTracks()
        }
    }

    /** The new coat takes the old one's place in the layout. */
    fun replaceElement(old: ElementCoat, new: ElementCoat) {
        elementsCoat.replaceCoat(old, new)
    }

    open fun removeElement(element: ElementCoat) {
        elementsCoat.removeCoat(element)
    }

    /**
     * Splits [model] at [position] (ms on the time line): it keeps the part before, the returned copy
     * (a new uuid, in the same row) the part after; a caption's part of its clip and the animations follow. Null when
     * [position] is not inside it.
     */
    fun <C : ElementCoat> divide(model: C, position: Long): C? {
        if (position <= model.start || position >= model.end) {
            return null
        }
        val originDuration = model.duration
        @Suppress("UNCHECKED_CAST")
        val latter = model.duplicate(UUID.randomUUID().toString()) as C
        latter.start = position
        latter.duration = model.end - position
        // A caption's part of its clip's media is shared out in the same proportion.
        val relation = model.element.relationalInfo
        val latterRelation = latter.element.relationalInfo
        if (relation != null && latterRelation != null) {
            val part = relation.naturalDuration * (position - model.start) / model.duration
            latterRelation.timeOffset = relation.timeOffset + part
            latterRelation.naturalDuration = relation.naturalDuration - part
            relation.naturalDuration = part
        }
        model.duration = position - model.start
        (model as? Animatable)?.divideAnimation(latter, position, model.start, originDuration)
        (model as? DurationAdjustable)?.splitDuration(latter, position, model.start, originDuration)
        attachElement(latter)
        return latter
    }

    /** A coat made by [make] over the edited [element] takes the place and time of [model]. */
    protected fun <C : ElementCoat> swap(model: ElementCoat, element: BaseElement, make: (BaseElement) -> C): C {
        val coat = make(element)
        coat.start = model.start
        coat.duration = model.duration
        coat.row = model.row
        replaceElement(model, coat)
        return coat
    }

    private fun freeRow(element: ElementCoat): Int {
        val others = getElements().filter { it !== element && it.uuid != element.uuid }
        val rows = others.map { it.row }.distinct().sorted()
        return rows.firstOrNull { row ->
            others.none { it.row == row && it.start < element.end && element.start < it.end }
        } ?: (rows.lastOrNull()?.plus(1) ?: element.row)
    }
}
