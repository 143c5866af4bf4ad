package com.ixsatix.video.clip.edit.coat

import android.graphics.RectF
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.edit.coat.element.ElementCoat

/**
 * The coats of all elements of one layout: adding, removing or replacing a coat changes the
 * layout's elements with it and keeps the track ids in step.
 */
interface ElementsCoat {
    val mode: BusinessMode

    var viewport: RectF

    val canvasRect: RectF

    val elements: List<ElementCoat>

    fun findCoatByUuid(uuid: String): ElementCoat?

    fun syncTracks()

    fun addCoat(coat: ElementCoat)

    fun removeCoat(coat: ElementCoat)

    fun replaceCoat(old: ElementCoat, new: ElementCoat)
}
