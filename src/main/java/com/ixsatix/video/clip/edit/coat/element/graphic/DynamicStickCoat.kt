/*
 * A moving sticker: it keeps StaticCoat's sticker track, bitmap and animations, and adds the
 * element's url as its media path.
 */
package com.ixsatix.video.clip.edit.coat.element.graphic

import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.capability.PathCapability
import android.graphics.RectF
import com.ixsatix.painter.editor.model.StickElementModel

/**
 * A moving sticker on the sticker track.
 */
class DynamicStickCoat(element: StickElementModel, viewport: RectF) : StaticCoat(element, viewport), PathCapability {

    /**
     * An element without a url gives an empty path.
     */
    override fun getPath(): String = (getElement() as StickElementModel).url ?: ""

    /**
     * The copy keeps this coat's viewport and row.
     */
    override fun duplicate(uuid: String): ElementCoat = DynamicStickCoat(copyElement(uuid) as StickElementModel, viewport).also { it.row = row }
}
