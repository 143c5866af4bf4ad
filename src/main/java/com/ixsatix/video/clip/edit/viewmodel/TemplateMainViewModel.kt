/*
 * Coordinates copy, split and delete of main-track clips with the overlay tracks, reaching every
 * track through the parent EditViewModel. Copying or deleting a clip first adjusts the overlay
 * elements at or after it, then changes the main track, and records a history step last. Each
 * overlay track view model receives only its own elements, picked from the shared element list by
 * their track value. Splitting goes straight to the main track.
 */
package com.ixsatix.video.clip.edit.viewmodel

import android.app.Application
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.maxEndTime
import com.ixsatix.video.clip.edit.failIfDebug
import com.ixsatix.video.clip.template.view.track.TrackTypes
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import analytics.Analytics

/**
 * Holds no timeline state of its own; every read and write goes through parent and its per-track
 * view models.
 */
class TemplateMainViewModel(parent: EditViewModel) {
    private val editViewModel: EditViewModel = parent
    /**
     * Base set of overlay track kinds; copyElement also accepts Pip, and deleteElement adds Pip
     * and Null on top of it.
     */
    private val trackTypes = TrackTypes.supportedTracks()

    /**
     * Pushes later overlay elements right by element.duration, then copies the clip on the main
     * track. Example: copying a 0–4000 clip sends a sticker starting at 4000 to 8000.
     */
    suspend fun copyElement(element: ElementCoat) {
        val mainElements = editViewModel.mainTrackViewModel.elements
        val index = mainElements.indexOf(element)
        // False only for the last main clip: with three clips, index 2 is not below 2, so nothing
        // is pushed and only the copy is made. A clip absent from the list gives -1 and still
        // takes the pushing path.
        if (index < (mainElements.size - 1)) {
            // Elements starting at or after element.end are pushed; one starting exactly
            // at element.end moves with the later content.
            val elements = editViewModel.elements
                .filter { trackTypes.contains(it.track) || it.track == Track.Pip }
                .filter { it.start >= element.end }
            // Only Pip, AutoText, Text, Sticker, Effect and Watermark are shifted. Every track
            // gets the same trailing 0L and false.
            elements.filter { it.track == Track.Pip }.let {
                editViewModel.pipTrackViewModel.shiftElements(
                    it,
                    element.duration,
                    0L,
                    false
                )
            }
            elements.filter { it.track == Track.AutoText }.let {
                editViewModel.autoTextTrackViewModel.shiftElements(
                    it,
                    element.duration,
                    0L,
                    false
                )
            }
            elements.filter { it.track == Track.Text }.let {
                editViewModel.textTrackViewModel.shiftElements(it, element.duration, 0L, false)
            }
            elements.filter { it.track == Track.Sticker }.let {
                editViewModel.stickerTrackViewModel.shiftElements(
                    it,
                    element.duration,
                    0L,
                    false
                )
            }
            elements.filter { it.track == Track.Effect }.let {
                editViewModel.effectTrackViewModel.shiftElements(
                    it,
                    element.duration,
                    0L,
                    false
                )
            }
            elements.filter { it.track == Track.Watermark }.let {
                editViewModel.watermarkTrackViewModel.shiftElements(
                    it,
                    element.duration,
                    0L,
                    false
                )
            }
        }
        // The copy comes after the overlay shifts, and the history step after both, so it is
        // recorded once all changes are made.
        editViewModel.mainTrackViewModel.copy(element)
        editViewModel.historyViewModel.update(R.string.video_clip_copy)
    }

    /** Splits the main-track [element] at [time] (its captions follow); false when it can't be split there. */
    suspend fun split(time: Long, element: ElementCoat): Boolean = editViewModel.mainTrackViewModel.divide(element, time)

    /**
     * Runs in four stages before the clip leaves the main track: hand over the overlay elements
     * that start inside the clip, pull later ones left, shift the elements that end past the new
     * end, then drop the ones left under 30 long.
     */
    fun deleteElement(element: ElementCoat) {
        val currentTracks =
            trackTypes + listOf(Track.Pip, Track.Null)
        // The range is inclusive at both ends, so an element starting exactly at element.end lands
        // here and not in the leftward shift below.
        editViewModel.elements.filter {
            it.start in element.start..element.end && currentTracks.contains(it.track)
        }.let { elements ->
            elements.filter { it.track == Track.Pip }.let {
                editViewModel.pipTrackViewModel.setElements(it)
            }
            elements.filter { it.track == Track.AutoText }.let {
                editViewModel.autoTextTrackViewModel.setElements(
                    it
                )
            }
            elements.filter { it.track == Track.Text }.let {
                editViewModel.textTrackViewModel.setElements(it)
            }
            elements.filter { it.track == Track.Sticker }.let {
                editViewModel.stickerTrackViewModel.setElements(
                    it
                )
            }
            elements.filter { it.track == Track.Effect }.let {
                editViewModel.effectTrackViewModel.setElements(
                    it
                )
            }
            elements.filter { it.track == Track.Watermark }.let {
                editViewModel.watermarkTrackViewModel.setElements(
                    it
                )
            }
            elements.filter { it.track == Track.Null }.let {
                editViewModel.nullTrackViewModel.setElements(
                    it
                )
            }
        }
        val mainElements = editViewModel.mainTrackViewModel.elements
        // Matched by uuid rather than equality. The index is used only for this debug check; the
        // method carries on either way.
        val index = mainElements.indexOfFirst { it.uuid == element.uuid }
        if (index < 0) {
            failIfDebug("Current Delete Element NOT IN MAIN TRACK")
        }
        // Strictly after the clip's end. Example: deleting a 1000–3000 clip moves an element
        // starting at 5000 by -2000.
        editViewModel.elements.filter {
            it.start > element.end && currentTracks.contains(it.track)
        }.let { elements ->
            elements.filter { it.track == Track.Pip }.let {
                editViewModel.pipTrackViewModel.shiftElements(it, -element.duration, 0L, true, false)
            }
            elements.filter { it.track == Track.AutoText }.let {
                editViewModel.autoTextTrackViewModel.shiftElements(
                    it,
                    -element.duration,
                    0L,
                    true,
                    false
                )
            }
            elements.filter { it.track == Track.Text }.let {
                editViewModel.textTrackViewModel.shiftElements(it, -element.duration, 0L, true, false)
            }
            elements.filter { it.track == Track.Sticker }.let {
                editViewModel.stickerTrackViewModel.shiftElements(
                    it,
                    -element.duration,
                    0L,
                    true,
                    false
                )
            }
            elements.filter { it.track == Track.Effect }.let {
                editViewModel.effectTrackViewModel.shiftElements(
                    it,
                    -element.duration,
                    0L,
                    true,
                    false
                )
            }
            elements.filter { it.track == Track.Watermark }.let {
                editViewModel.watermarkTrackViewModel.shiftElements(
                    it,
                    -element.duration,
                    0L,
                    true,
                    false
                )
            }
            elements.filter { it.track == Track.Null }.let {
                editViewModel.nullTrackViewModel.shiftElements(
                    it,
                    -element.duration,
                    0L,
                    true,
                    false
                )
            }
        }
        // Computed from the main list before the clip is removed. Example: main track ending at
        // 10000, clip duration 2000, gives seek 7999.
        val seek = mainElements.maxEndTime() - (element.duration + 1)
        editViewModel.elements.filter {
            // Any element still ending past seek gets seek as its second shift argument, with a
            // zero delta.
            it.end > seek && currentTracks.contains(it.track)
        }.let { elements ->
            elements.filter { it.track == Track.Pip }.let {
                editViewModel.pipTrackViewModel.shiftElements(it, 0L, seek, false, false)
            }
            elements.filter { it.track == Track.AutoText }.let {
                editViewModel.autoTextTrackViewModel.shiftElements(it, 0L, seek, false, false)
            }
            elements.filter { it.track == Track.Text }.let {
                editViewModel.textTrackViewModel.shiftElements(it, 0L, seek, false, false)
            }
            elements.filter { it.track == Track.Sticker }.let {
                editViewModel.stickerTrackViewModel.shiftElements(it, 0L, seek, false, false)
            }
            elements.filter { it.track == Track.Effect }.let {
                editViewModel.effectTrackViewModel.shiftElements(it, 0L, seek, false, false)
            }
            elements.filter { it.track == Track.Watermark }.let {
                editViewModel.watermarkTrackViewModel.shiftElements(it, 0L, seek, false, false)
            }
            elements.filter { it.track == Track.Null }.let {
                editViewModel.nullTrackViewModel.shiftElements(it, 0L, seek, false, false)
            }
            // The player is moved to seek before the short elements are removed.
            editViewModel.playerViewModel.seekSnapped(seek)
            // Elements left too short after trimming are removed
            elements.filter { it.duration < 30 }.forEach { element ->
                when (element.track) {
                    // Inside this loop, element is the short overlay coat, not the deleted clip.
                    // Pip, Effect and Null detach the coat, while the others remove its inner
                    // element. Duration is read after shiftElements has run.
                    Track.Pip -> {
                        editViewModel.pipTrackViewModel.detachItem(element)
                    }
                    Track.AutoText -> {
                        editViewModel.autoTextTrackViewModel.removeElement(element.element)
                    }
                    Track.Text -> {
                        editViewModel.textTrackViewModel.removeElement(element.element)
                    }
                    Track.Sticker -> {
                        editViewModel.stickerTrackViewModel.removeElement(element.element)
                    }
                    Track.Effect -> {
                        editViewModel.effectTrackViewModel.detachItem(element)
                    }
                    Track.Watermark -> {
                        editViewModel.watermarkTrackViewModel.removeElement(element.element)
                    }
                    Track.Null -> {
                        editViewModel.nullTrackViewModel.detachItem(element)
                    }
                    else -> {
                    }
                }
            }
        }
        // The analytics label is the localized delete string read from the application resources.
        Analytics.videoClipTabClick(editViewModel.getApplication<Application>().resources.getString(R.string.video_clip_delete))
        // Main-track removal happens only after all overlay changes. The history update, clearing
        // currentElement and reset follow in that order.
        editViewModel.mainTrackViewModel.removeElement(element)
        editViewModel.historyViewModel.update(R.string.video_clip_delete)
        editViewModel.currentElement = null
        editViewModel.mainTrackViewModel.reset()
    }
}
