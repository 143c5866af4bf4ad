package com.ixsatix.video.clip.edit.coat.element.image

import com.ixsatix.video.clip.edit.coat.element.ElementCoat

/**
 * A coat of an image that moves (a GIF or animated PNG), played like a video; the companion
 * names the resource types that count as such.
 */
interface AnimatedImageTypes : ElementCoat {
    /** How long it shows on the time line. */
    fun displayDuration(): Long = duration

    companion object {
        val types: Set<String> = setOf("gif", "apng")

        fun current(): Set<String> = types
    }
}
