package com.ixsatix.video.clip.edit.coat.element

import com.ixsatix.painter.editor.model.clip.PlaceholderElement
import java.util.UUID

/**
 * A gap of the main track kept for a clip still to be filled in (templates).
 */
class PlaceholderCoat(element: PlaceholderElement) : ElementBase(element) {

    /** A new gap. */
    constructor() : this(PlaceholderElement().apply { uuid = UUID.randomUUID().toString() })

    /** How long the gap may grow, in ms. */
    private var maxDuration: Long = 0L

    override fun getSelfDuration(): Long = maxDuration

    fun initSelfDuration(selfDuration: Long) {
        maxDuration = selfDuration
    }

    override fun getTrack(): Track = Track.Main
}
