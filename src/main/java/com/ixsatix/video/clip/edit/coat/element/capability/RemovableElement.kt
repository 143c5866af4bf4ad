package com.ixsatix.video.clip.edit.coat.element.capability

/**
 * A coat whose media can carry a mask.
 */
interface RemovableElement {
    fun setMask(mask: String?)
}
