package com.ixsatix.video.clip.edit.coat.element.capability

import com.ixsatix.video.clip.edit.coat.element.ElementCoat

/**
 * A track whose coats other coats are tied to (their relational info names the coat).
 */
interface ReferenceCapability {
    /** The uuids of the coats tied to [referencedElement]; [deep] adds the coats tied to those. */
    fun getReferencedIds(referencedElement: ElementCoat, deep: Boolean): List<String>
}
