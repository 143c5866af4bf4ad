package com.ixsatix.video.clip.edit.coat.element

import com.ixsatix.painter.editor.model.clip.PlaceholderElement

/**
 * A gap of the main track kept for a clip still to be filled in (templates).
 */
class PlaceholderCoat(element: PlaceholderElement) : ElementBase(element) {

    override fun getTrack(): Track = Track.Main
}
