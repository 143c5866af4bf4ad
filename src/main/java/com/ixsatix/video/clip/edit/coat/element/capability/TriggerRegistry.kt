package com.ixsatix.video.clip.edit.coat.element.capability

import com.ixsatix.video.clip.edit.coat.ElementsCoat
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import model.TimeRange2
import com.ixsatix.video.clip.edit.coat.track.TrackAction

/**
 * Which coats of the layout are tied to which: a coat whose element's relational info names
 * another coat's uuid (an automatic subtitle of a clip) follows that coat's changes.
 */
class TriggerRegistry(private val elementsCoat: ElementsCoat) {

    /** The uuid of each coat that others are tied to -> the uuids of those others, in layout order. */
    fun triggerMap(): Map<String, List<String>> = elementsCoat.elements
        .filter { it.element.relationalInfo?.relationId != null }
        .groupBy({ it.element.relationalInfo!!.relationId }, { it.uuid })

    fun getElementReferences(referencedElement: ElementCoat, deep: Boolean): List<String> {
        val map = triggerMap()
        val found = mutableListOf<String>()
        var next = map[referencedElement.uuid].orEmpty()
        while (next.isNotEmpty()) {
            val fresh = next.filter { it !in found }
            found += fresh
            next = if (deep) fresh.flatMap { map[it].orEmpty() } else emptyList()
        }
        return found
    }

    /** A change of the played part of coat [uuid] as an action; null when it does not change. */
    fun findTrigger(uuid: String, current: TimeRange2, des: TimeRange2): TrackAction? =
        if (current == des) null else TrackAction.TimeAction(uuid, current, des)

    /** The trigger first, then one follow action for each coat tied to its coat. */
    fun getActions(trigger: TrackAction): List<TrackAction> {
        val coat = elementsCoat.findCoatByUuid(trigger.uuid) ?: return listOf(trigger)
        return listOf(trigger) + getElementReferences(coat, true).map { TrackAction.FollowAction(it, trigger) }
    }
}
