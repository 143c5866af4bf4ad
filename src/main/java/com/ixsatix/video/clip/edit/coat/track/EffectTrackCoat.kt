package com.ixsatix.video.clip.edit.coat.track

import com.ixsatix.video.clip.edit.coat.ElementsCoat
import com.ixsatix.video.clip.edit.coat.element.Track

class EffectTrackCoat(elementsCoat: ElementsCoat) : ElementTrack(elementsCoat, Track.Sticker)
