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
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.audio.AudioCoat

/**
 * Each mutation changes the coat, pushes it to the engine, then calls notifyChanged so track
 * observers refresh.
 */
class EditAudioTrackViewModel(
    parent: EditViewModel,
    model: AudioTrackCoat,
    editor: ElementEditor
) : BaseTrackViewModel<AudioTrackCoat>(parent, model, editor) {

    /**
     * A MediatorLiveData watches its sources only while it has active observers; call
     * refreshRhythmPoints directly when nothing observes.
     */
    private val rhythmPoints = MediatorLiveData<List<Long>>().apply {
        addSource(elementsObservable()) {
            refreshRhythmPoints()
        }
    }

    fun refreshRhythmPoints() {
        val newPoints = elements()
            .collectRhythmTimes()

        // Set only when the list differs, so equal lists don't re-notify observers.
        if (!newPoints.listsEqual(rhythmPoints.value)) {
            rhythmPoints.value = newPoints
        }
    }

    fun getRhythmPoints() = rhythmPoints

    fun setElementMute(element: AudioCoat, mute: Boolean) {
        element.mute = mute
        engine().applyBaseCapability(element)
        notifyChanged()
    }

    fun setElementVolume(element: AudioCoat, volume: Float) {
        element.volume = volume
        // Volume 0 mutes; any other volume unmutes, overriding setElementMute.
        element.mute = element.volume == 0f
        engine().applyBaseState(element)
        notifyChanged()
    }

    fun <T> setVoxType(element: T, voxType: VoxType) where T : ElementCoat, T : AudioCapability {
        element.setVoxType(voxType)
        engine().applyBaseFinish(element)
        notifyChanged()
    }

    private val recordCategory = "record"

    fun addRecordedTrack(source: String, duration: Long, material: String? = null) {
        val mode: AudioTrackCoat.Type
        // Without material it is a Record named by the record string plus a two-digit index of
        // element count + 1, e.g. 2 elements gives "03"; from 100 the index has three digits. With
        // material it is a Dub named after it.
        val name = if (material == null) {
            mode = AudioTrackCoat.Type.Record
            "${ResourceUtils.getString(parent().application, R.string.video_clip_record)}${"%02d".format(elements().size + 1)}"
        } else {
            mode = AudioTrackCoat.Type.Dub
            material
        }

        val newRecord = editor().addAudio(
            name,
            source,
            duration,
            mode
        )

        // Keyframes are reapplied across all parent elements before the new resource loads.
        engine().applyKeyframeElements(parent().getElements())
        engine().updateEngineResource(newRecord)
        notifyChanged()
        parent().setCurrentElement(newRecord)
    }


    fun splitElementAtPlayhead(element: AudioCoat): Boolean {
        // Only elements in the "record" category get a generated name; others pass null.
        val name = if (recordCategory == element.element.category) {
            "${ResourceUtils.getString(parent().application, R.string.video_clip_record)}${"%02d".format(elements().size + 1)}"
        } else null
        // A null split returns false before any engine call or selection change.
        val split = editor().splitAudio(
            element,
            parent().playerViewModel.currentTime(),
            name
        ) ?: return false

        engine().applyVisibility(element)
        engine().updateEngineResource(split)
        notifyChanged()
        parent().setCurrentElement(null)
        return true
    }

    fun setMusicDuration(element: MusicCoat, duration: Long) {
        element.duration = duration
        engine().applyVisibility(element)
        notifyChanged()
    }

    fun setMusicSelfStart(element: MusicCoat, selfStart: Long) {
        element.selfStart = selfStart
        engine().applyVideoCapability(element)
        notifyChanged()
    }

    fun trimMusic(
        element: MusicCoat,
        start: Long,
        end: Long,
        persistByReplace: Boolean = false
    ) {
        editor()
            .placeMusic(
                element,
                start,
                end,
                persistByReplace
            )

        engine().syncElement(element)
        notifyChanged()
    }

    fun addMusic(
        start: Long,
        source: String,
        duration: Long,
        title: String,
        type: AudioTrackCoat.Type
    ): MusicCoat {

        val newAudio = editor().addMusic(
            start,
            source,
            duration,
            title,
            type
        )

        engine().applyKeyframeElements(parent().getElements())
        engine().updateEngineResource(newAudio)
        notifyChanged()
        parent().setCurrentElement(newAudio)
        return newAudio
    }

    fun updateMusic(oldElement: MusicCoat, newElement: MusicCoat) {
        // The new resource is loaded before the old element leaves the engine.
        val audio = editor().replaceMusic(oldElement, newElement)
        engine().updateEngineResource(audio)
        engine().removeElement(oldElement)
        notifyChanged()
        parent().setCurrentElement(audio)
    }

    fun replaceMusic(
        oldElement: MusicCoat,
        start: Long,
        source: String,
        duration: Long,
        title: String,
        type: AudioTrackCoat.Type,
        selfStart: Long? = null
    ): MusicCoat {
        val audio =
            editor().replaceWithNewMusic(oldElement, start, source, duration, title, type, selfStart)
        engine().updateEngineResource(audio)
        engine().removeElement(oldElement)
        notifyChanged()
        parent().setCurrentElement(audio)
        return audio
    }

    fun copyElement(element: AudioCoat) {
        val audio = editor().copyAudio(element)
        engine().applyKeyframeElements(parent().getElements())
        engine().updateEngineResource(audio)
        notifyChanged()
        parent().setCurrentElement(audio)
    }
}
