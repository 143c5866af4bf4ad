package com.ixsatix.video.clip.edit.coat.element.video

import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.video.clip.edit.coat.element.capability.PathCapability
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.painter.editor.model.clip.VideoElement
import com.ixsatix.video.clip.edit.coat.element.ElementBase
import com.ixsatix.video.clip.edit.coat.element.Track
import android.graphics.RectF

/**
 * A coat that plays media over time (a video, or an animated image); on its own it stands on the
 * picture-in-picture track. Its own media starts at the element's start time.
 */
open class VideoCoat(element: BaseElement, var viewport: RectF) : ElementBase(element), PathCapability {

    override fun getPath(): String = when (val element = getElement()) {
        is VideoElement -> element.url ?: ""
        is ImageBoxElementModel -> element.url ?: ""
        else -> ""
    }

    override fun getTrack(): Track = Track.Pip

    override fun getSelfStart(): Long = when (val element = getElement()) {
        is VideoElement -> element.startTime
        is ImageBoxElementModel -> element.startTime
        else -> 0L
    }
}
