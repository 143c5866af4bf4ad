package com.ixsatix.video.clip.edit.coat.element.image

/**
 * The resource types of image elements that move (and so play like a video).
 */
object AnimatedImageTypes {
    val types: Set<String> = setOf("gif", "apng")

    fun current(): Set<String> = types
}
