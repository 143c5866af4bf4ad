package com.ixsatix.video.clip.edit.coat.element.video

import com.ixsatix.video.clip.edit.coat.element.ElementCoat

/**
 * A clip on the main track that plays over time (a video, or an animated image): the clip editor's
 * main-track handlers take it, where a picture-in-picture [VideoCoat] goes to its own.
 */
interface MainTrackMedia : ElementCoat
