package com.ixsatix.video.clip.edit.coat.track

import com.ixsatix.video.clip.edit.coat.ElementsCoat
import com.ixsatix.video.clip.edit.coat.element.Track

class FilterTrackCoat(elementsCoat: ElementsCoat) : ElementTrack(elementsCoat, Track.Text)
