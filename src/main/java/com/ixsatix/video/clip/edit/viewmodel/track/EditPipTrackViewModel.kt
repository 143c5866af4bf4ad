/*
 * Drives edits on the picture-in-picture track. Most actions change the PipTrackCoat model first,
 * then push the changed elements to the ElementEditor, then call notifyElementsChanged so
 * observers refresh. Added or split elements become editViewModel.currentElement only after the
 * engine has received them. A source can be added in one call, or in two with buildElement
 * creating the model element and attachElement pushing keyframes and engine resources. Speed,
 * volume, voice and mute setters change a ClipCoat in place and then apply only the matching
 * editor update.
 */
package com.ixsatix.video.clip.edit.viewmodel.track

import com.ixsatix.painter.editor.model.clip.VoxType
import com.ixsatix.video.clip.edit.coat.element.capability.DurationAdjustable
import com.ixsatix.video.clip.edit.coat.element.image.ImageCoat2 as ImageCropCoat
import com.ixsatix.video.clip.edit.coat.element.image.ImageElement
import com.ixsatix.video.clip.edit.coat.track.PipTrackCoat
import com.ixsatix.video.clip.edit.editor.ElementEditor
import com.ixsatix.video.clip.edit.model.TimeRangeDirection
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.video.MediaCoat as ClipCoat
import model.TimeRange2
import com.ixsatix.video.clip.edit.coat.element.capability.Animatable
import kotlin.math.roundToLong
import java.util.UUID

/***********************************
 * @ClassName:     EditPipTrackViewModel
 * @Description: pip track viewmodel
 ***********************************/
class EditPipTrackViewModel(
    parent: EditViewModel,
    model: PipTrackCoat,
    editor: ElementEditor,
) : TrackViewModel<PipTrackCoat>(parent, model, editor) {

    /**
     * Adds a copy of the given element rather than the element itself; the copy's relation is
     * cleared so it stands alone on this track.
     */
    suspend fun addElement(element: ElementCoat) {
        val coat = model.copyPip(element)
        coat.setRelation(null)
        // Image copies are refreshed only when they report needsRefresh, so the engine receives
        // current content.
        if (coat is ImageElement) {
            if (coat.needsRefresh()) {
                coat.refresh()
            }
        }

        // Keyframes are applied across every element of the edit before the new resource is
        // pushed, then the new copy is selected last.
        editor.applyKeyframesElements(editViewModel.elements)
        editor.updateEngineResource(coat)
        notifyElementsChanged()
        editViewModel.currentElement = coat
    }

    /**
     * Splits at the current playhead time and returns false, with nothing else changed, when
     * splitPip yields null.
     */
    suspend fun divideElement(coat: ElementCoat): Boolean {

        val divide = model.splitPip(coat, editViewModel.playerViewModel.getCurrentTime()) ?: return false

        if (divide is ImageElement) {
            if (divide.needsRefresh()) {
                divide.refresh()
            }
        }
        // The new half gets its own engine resource, and the original coat is re-synced so the
        // engine sees its state after the split.
        editor.updateEngineResource(divide)
        editor.syncElement(coat)

        notifyElementsChanged()
        editViewModel.currentElement = divide
        return true
    }

    /**
     * The new element's resource is pushed before the old one is removed, and the track matte
     * binding is rebuilt after the swap.
     */
    fun replaceElement(old: ElementCoat, new: ElementCoat) {
        model.replaceElement(old, new)
        editor.updateEngineResource(new)
        editor.removeElement(old)
        editViewModel.trackMatteViewModel.bindTrackMatte()

        notifyElementsChanged()
    }

    fun updateItemRange(
        item: ElementCoat,
        rangeStart: Long,
        rangeDuration: Long,
        alignEnd: Boolean = false,
        pair: Pair<TimeRangeDirection, Long>? = null,
    ) {
        // Timing rules, including alignEnd and the optional direction pair, are left to the model;
        // the result is then synced to the engine.
        model.applyTiming(item, rangeStart, rangeDuration, alignEnd, pair)
        editor.syncElement(item)
        notifyElementsChanged()
    }

    /**
     * 画中画复制
     */
    fun duplicateItem(item: ClipCoat): ClipCoat {
        // The copy has its reversed flag flipped and selfStart measured from the other end of the
        // source. With selfDuration 10000, selfStart 2000 and duration 3000, selfStart becomes
        // 5000, so the same source span is covered. The copy then takes the item's place.
        var copyCoat = item.duplicate(UUID.randomUUID().toString()) as ClipCoat
        copyCoat.setReversed(!copyCoat.isReversed())
        copyCoat.selfStart =
            copyCoat.selfDuration - copyCoat.selfStart - copyCoat.duration
        replaceElement(item, copyCoat)
        return copyCoat
    }

    /**
     * 画中画倍速
     */
    fun setItemSpeed(element: ClipCoat, speed: Float, notifyChanged: Boolean) {
        // Duration is read before the speed is set and handed afterwards to the animations and, when
        // the element supports it, restoreDuration.
        val duration = element.duration
        element.speed = speed

        // The element is handed back to the track model after its speed changes and before the
        // engine updates run.
        model.insertElement(element)
        editor.applySpeedUpdate(element)
        editor.applyVisibilityUpdate(element)
        if (notifyChanged) {
            // Tail clips are restricted only when the caller asks for notification.
            editViewModel.restrictTailClips()
        }

        (element as? Animatable)?.updateAnimationsWhenSpeeding(duration)

        var durationAdj = element
        if (durationAdj is DurationAdjustable) {
            durationAdj.restoreDuration(duration)
        }

        if (element is Animatable) editor.applyEffectUpdate(element)
        editor.applyFilterUpdate(element)

        notifyElementsChanged()
    }

    /**
     * 画中画音量设置
     */
    fun setItemVolume(item: ClipCoat, volume: Float) {
        // Mute follows the volume. A volume of 0f mutes the item, and any other value unmutes it.
        item.volume = volume
        item.isMute = (item.volume == 0f)
        editor.applyBaseUpdate(item)
        notifyElementsChanged()
    }

    /**
     * 画中画音频特效设置
     */
    fun setItemVoxType(item: ClipCoat, voxType: VoxType) {
        item.voxType = voxType
        editor.applyAudioCapabilityUpdate(item)
        notifyElementsChanged()
    }


    /**
     * 画中画静音设置
     */
    fun setItemMute(item: ClipCoat, mute: Boolean) {
        item.isMute = mute
        editor.applyBaseCapabilityUpdate(item)
        notifyElementsChanged()
    }


    /**
     * Creates the element at the playhead for the current business mode, then applies keyframes,
     * pushes its resource and selects it.
     */
    suspend fun addElementFromSource(mediaSource: String) {
        val coat =
            model.createPipElement(
                mediaSource,
                editViewModel.playerViewModel.getCurrentTime(),
                editViewModel.businessMode
            )
        editor.applyKeyframesElements(editViewModel.elements)
        editor.updateEngineResource(coat)
        notifyElementsChanged()
        editViewModel.currentElement = coat
    }

    /**
     * Only creates the model element. No engine update or notification happens until attachElement
     * is called.
     */
    suspend fun buildElement(mediaSource: String): ElementCoat? {
        return model.createPipElement(mediaSource, editViewModel.playerViewModel.getCurrentTime(), editViewModel.businessMode)
    }

    fun attachElement(coat: ElementCoat) {
        editor.applyKeyframesElements(editViewModel.elements)
        editor.updateEngineResource(coat)
        notifyElementsChanged()
    }

    fun computeMoveRange(
        element: ElementCoat,
        currentRange: TimeRange2,
        dstRange: TimeRange2,
        maxDuration: Long,
    ): Pair<Long, Long> {

        // Only moves are handled. Both ranges must share the same duration, which also scales the
        // in-point delta below.
        if (currentRange.duration != dstRange.duration) {
            throw RuntimeException("rangeLength for same element should remain UNCHANGED")
        }

        val inPointDelta = ((dstRange.start - currentRange.start) * dstRange.duration).roundToLong()
        var rangeDelta = dstRange.length - currentRange.length
        // Limits growth to maxDuration. With end 8000, a length change of 3000 and maxDuration 10000,
        // dstRangeEnd is 11000, so rangeDelta drops from 3000 to 2000.
        val dstRangeEnd = element.end + dstRange.length - currentRange.length
        if (dstRangeEnd > maxDuration) {
            rangeDelta -= (dstRangeEnd - maxDuration)  // remove the part beyond maxDuration
        }

        // Only clip and image elements are accepted. Images get no in-point shift, and any other
        // type throws.
        return if (element is ClipCoat) {
            Pair(inPointDelta, rangeDelta)
        } else if (element is ImageCropCoat) {
            Pair(0L, rangeDelta)
        } else {
            throw RuntimeException("Element Type Not Support! Your element type:" + element.javaClass.name)
        }
    }
}
