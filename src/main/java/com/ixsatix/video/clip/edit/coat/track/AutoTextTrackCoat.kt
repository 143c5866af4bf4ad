package com.ixsatix.video.clip.edit.coat.track

import com.ixsatix.video.clip.edit.coat.ElementsCoat
import com.ixsatix.video.clip.edit.coat.element.Track

class AutoTextTrackCoat(elementsCoat: ElementsCoat) : ElementTrack(elementsCoat, Track.AutoText)
