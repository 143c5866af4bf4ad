package com.ixsatix.video.clip.edit.coat.element.audio

import com.ixsatix.video.clip.edit.coat.element.ElementCoat

/**
 * A coat of the audio track: music, sound, dub or record.
 */
interface AudioCoat : ElementCoat
