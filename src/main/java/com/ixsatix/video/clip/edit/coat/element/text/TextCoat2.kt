package com.ixsatix.video.clip.edit.coat.element.text

/**
 * A text coat drawn as a rendered bitmap.
 */
interface TextCoat2
