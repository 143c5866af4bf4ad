package com.ixsatix.video.clip.edit.coat.element.audio

import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.capability.AudioCapability
import com.ixsatix.video.clip.edit.coat.element.capability.PathCapability

/**
 * A coat of the audio track: music, sound, dub or record; its path is the audio's source.
 */
interface AudioCoat : ElementCoat, PathCapability, AudioCapability
