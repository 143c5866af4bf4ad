package com.ixsatix.video.clip.template.view.track

import com.ixsatix.video.clip.edit.coat.element.Track

/**
 * The tracks the template editor's element tab lists (texts, auto captions, stickers, watermarks, effects: the kinds
 * TrackElementVO shows), and that move with the main clips.
 */
object TrackTypes {
    fun supportedTracks(): List<Track> = listOf(Track.AutoText, Track.Text, Track.Sticker, Track.Watermark, Track.Effect)
}
