/*
 * Edits an audio track. Each method changes the AudioTrackCoat model or an element, pushes that
 * change to the ElementEditor, and then calls notifyElementsChanged. Adding, copying or replacing
 * an element also selects the new element, while a split clears the selection. Rhythm points are
 * derived from the elements and published again only when they change.
 */
package com.ixsatix.video.clip.edit.viewmodel.track

import androidx.lifecycle.MediatorLiveData
import com.ixsatix.foundations.sdk.core.ResourceUtils
import com.ixsatix.painter.editor.model.clip.VoxType
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.coat.collectRhythmTimes
import com.ixsatix.video.clip.edit.coat.listsEqual
import com.ixsatix.video.clip.edit.coat.element.audio.MusicCoat
import com.ixsatix.video.clip.edit.coat.element.capability.AudioCapability
import com.ixsatix.video.clip.edit.coat.track.AudioTrackCoat
import com.ixsatix.video.clip.edit.editor.ElementEditor
import com.ixsatix.video.clip.edit.model.extension.putMaterialId
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.valdelix.util.GDMediaUtil
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.audio.AudioCoat

class EditAudioTrackViewModel(
    parent: EditViewModel,
    model: AudioTrackCoat,
    editor: ElementEditor
) : TrackViewModel<AudioTrackCoat>(parent, model, editor) {

    /**
     * This follows the inherited elementsLiveData. As with any MediatorLiveData, it receives
     * source updates only while it has an active observer.
     */
    private val rhythmPoints = MediatorLiveData<List<Long>>().apply {
        addSource(elementsLiveData) {
            refreshRhythmPoints()
        }
    }

    fun refreshRhythmPoints() {
        val newPoints = elements
            .collectRhythmTimes()

        // Assigning only on a difference keeps observers from being notified for an unchanged
        // list.
        if (!newPoints.listsEqual(rhythmPoints.value)) {
            rhythmPoints.value = newPoints
        }
    }

    fun getRhythmPoints() = rhythmPoints

    fun setElementMute(element: AudioCoat, mute: Boolean) {
        element.isMute = mute
        editor.applyBaseCapabilityUpdate(element)
        notifyElementsChanged()
    }

    /**
     * Mute follows volume: 0f mutes and any other value unmutes. For example, 0.5f clears an
     * earlier mute.
     */
    fun setElementVolume(element: AudioCoat, volume: Float) {
        element.volume = volume
        element.isMute = element.volume == 0f
        editor.applyBaseUpdate(element)
        notifyElementsChanged()
    }

    fun <T> setVoxType(element: T, voxType: VoxType) where T : ElementCoat, T : AudioCapability {
        element.voxType = voxType
        editor.applyAudioCapabilityUpdate(element)
        notifyElementsChanged()
    }

    private val recordCategory = "record"

    /**
     * Without material, the clip is a Record named with the localized record text plus a two-digit
     * count. With 2 existing elements, the suffix is 03. With material, the clip is a Dub named by
     * the material. Keyframes are applied again across all edit elements before the new clip
     * reaches the engine.
     */
    fun addRecordedTrack(source: String, duration: Long, material: String? = null) {
        val mode: AudioTrackCoat.Type
        val name = if (material == null) {
            mode = AudioTrackCoat.Type.Record
            "${ResourceUtils.getString(editViewModel.getApplication(), R.string.video_clip_record)}${"%02d".format(elements.size + 1)}"
        } else {
            mode = AudioTrackCoat.Type.Dub
            material
        }

        val newRecord = model.addAudio(
            name,
            source,
            duration,
            mode
        )

        editor.applyKeyframesElements(editViewModel.elements)
        editor.updateEngineResource(newRecord)
        notifyElementsChanged()
        editViewModel.currentElement = newRecord
    }


    /**
     * Only clips of the record category get a fresh numbered name; the others pass null. When
     * splitAudio returns null, nothing is sent to the editor and false is returned.
     */
    fun splitElementAtPlayhead(element: AudioCoat): Boolean {
        val name = if (recordCategory == element.element.category) {
            "${ResourceUtils.getString(editViewModel.getApplication(), R.string.video_clip_record)}${"%02d".format(elements.size + 1)}"
        } else null
        val split = model.splitAudio(
            element,
            editViewModel.playerViewModel.getCurrentTime(),
            name
        ) ?: return false

        editor.applyVisibilityUpdate(element)
        editor.updateEngineResource(split)
        notifyElementsChanged()
        editViewModel.currentElement = null
        return true
    }

    fun setMusicDuration(element: MusicCoat, duration: Long) {
        element.duration = duration
        editor.applyVisibilityUpdate(element)
        notifyElementsChanged()
    }

    fun setMusicSelfStart(element: MusicCoat, selfStart: Long) {
        element.selfStart = selfStart
        editor.applyVideoCapability(element)
        notifyElementsChanged()
    }

    fun trimMusic(
        element: MusicCoat,
        start: Long,
        end: Long,
        persistByReplace: Boolean = false
    ) {
        model
            .placeMusic(
                element,
                start,
                end,
                persistByReplace
            )

        // syncElement pushes the whole element after placeMusic, whatever persistByReplace was.
        editor.syncElement(element)
        notifyElementsChanged()
    }

    /** [materialId]: the CMS material the music comes from (0 for a local file), what MusicCoat.offset reads back. */
    fun addMusic(
        materialId: Long,
        source: String,
        start: Long,
        title: String,
        type: AudioTrackCoat.Type
    ): MusicCoat {

        // The media duration is integer-divided by 1000, so 183500 becomes 183. A material id is
        // attached only when it is non-zero.
        val newAudio = model.addMusic(
            start,
            source,
            GDMediaUtil.getMediaDuration(source) / 1000,
            title,
            type
        )
        if (materialId != 0L) newAudio.element.putMaterialId(materialId, "audio")

        editor.applyKeyframesElements(editViewModel.elements)
        editor.updateEngineResource(newAudio)
        notifyElementsChanged()
        editViewModel.currentElement = newAudio
        return newAudio
    }

    fun updateMusic(oldElement: MusicCoat, newElement: MusicCoat) {
        val audio = model.replaceMusic(oldElement, newElement)
        // The new element is registered with the engine before the old one is removed from it.
        editor.updateEngineResource(audio)
        editor.removeElement(oldElement)
        notifyElementsChanged()
        editViewModel.currentElement = audio
    }

    fun replaceMusic(
        oldElement: MusicCoat,
        materialId: Long,
        source: String,
        start: Long,
        title: String,
        type: AudioTrackCoat.Type,
        selfStart: Long? = null
    ): MusicCoat {
        // This works like addMusic but takes oldElement's place. selfStart, which may be null,
        // goes straight to the model.
        val audio =
            model.replaceWithNewMusic(oldElement, start, source, GDMediaUtil.getMediaDuration(source) / 1000, title, type, selfStart)
        if (materialId != 0L) audio.element.putMaterialId(materialId, "audio")
        editor.updateEngineResource(audio)
        editor.removeElement(oldElement)
        notifyElementsChanged()
        editViewModel.currentElement = audio
        return audio
    }

    fun copyElement(element: AudioCoat) {
        // As on the add paths, keyframes are applied again before the copy is registered and
        // selected.
        val audio = model.copyAudio(element)
        editor.applyKeyframesElements(editViewModel.elements)
        editor.updateEngineResource(audio)
        notifyElementsChanged()
        editViewModel.currentElement = audio
    }
}
