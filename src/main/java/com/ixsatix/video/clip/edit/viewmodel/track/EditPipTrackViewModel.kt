package com.ixsatix.video.clip.edit.viewmodel.track

import com.ixsatix.painter.editor.model.clip.VoxType
import com.ixsatix.video.clip.edit.coat.element.capability.DurationAdjustable
import com.ixsatix.video.clip.edit.coat.element.image.ImageCropCoat
import com.ixsatix.video.clip.edit.coat.element.image.ImageElement
import com.ixsatix.video.clip.edit.coat.track.PipTrackCoat
import com.ixsatix.video.clip.edit.editor.ElementEditor
import com.ixsatix.video.clip.edit.model.TimeRangeDirection
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import fg.MathUtils
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import kb.ClipCoat
import lb.TimeRange2
import java.util.UUID

/***********************************
 * @ClassName:     EditPipTrackViewModel
 * @Description: pip track viewmodel
 ***********************************/
class EditPipTrackViewModel(
    parent: EditViewModel,
    model: PipTrackCoat,
    editor: ElementEditor,
) : TrackViewModel2<PipTrackCoat>(parent, model, editor) {

    suspend fun addElement(element: ElementCoat) {
        val coat = track.copyPip(element)
        coat.K1(null)
        if (coat is ImageElement) {
            if (coat.l1()) {
                coat.M0()
            }
        }

        engine.applyKeyframeElements(viewModel.getElements())
        engine.updateEngineResource(coat)
        notifyTrackChange()
        viewModel.setCurrentElement(coat)
    }

    suspend fun divideElement(coat: ElementCoat): Boolean {

        // A null split leaves the engine and the selection untouched and reports false.
        val divide = track.splitPip(coat, viewModel.playerViewModel.h()) ?: return false

        if (divide is ImageElement) {
            if (divide.l1()) {
                divide.M0()
            }
        }
        engine.updateEngineResource(divide)
        engine.syncElement(coat)

        notifyTrackChange()
        viewModel.setCurrentElement(divide)
        return true
    }

    fun replaceElement(old: ElementCoat, new: ElementCoat) {
        track.j(old, new)
        engine.updateEngineResource(new)
        engine.removeElement(old)
        viewModel.trackMatteViewModel.g()

        notifyTrackChange()
    }

    fun updateItemRange(
        item: ElementCoat,
        rangeStart: Long,
        rangeDuration: Long,
        alignEnd: Boolean = false,
        pair: Pair<TimeRangeDirection, Long>? = null,
    ) {
        track.applyTiming(item, rangeStart, rangeDuration, alignEnd, pair)
        engine.syncElement(item)
        notifyTrackChange()
    }

    /**
     * 画中画复制
     */
    fun duplicateItem(item: ClipCoat): ClipCoat {
        var copyCoat = item.a(UUID.randomUUID().toString())
        copyCoat.K0(!copyCoat.y1())
        // Mirrors the source window. With selfDuration 10000, selfStart 2000 and duration 3000,
        // the copy starts at 5000: same length, measured from the other end.
        copyCoat.selfStart =
            copyCoat.selfDuration - copyCoat.selfStart - copyCoat.duration
        // The copy takes the original's place. replaceElement swaps it into the track and removes
        // the original from the engine, so the track gains no element.
        replaceElement(item, copyCoat)
        return copyCoat
    }

    /**
     * 画中画倍速
     */
    fun setItemSpeed(element: ClipCoat, speed: Float, notifyChanged: Boolean) {
        // Duration is read before g(speed) and written back afterwards through D1 and, when the
        // element supports it, r.
        val duration = element.duration
        element.g(speed)

        track.n(element)
        engine.applyFillCapability(element)
        engine.applyVisibility(element)
        if (notifyChanged) {
            viewModel.restrictTailClips()
        }

        element.D1(duration)

        var durationAdj = element
        if (durationAdj is DurationAdjustable) {
            durationAdj.r(duration)
        }

        engine.applyEffect(element)
        engine.applyFilter(element)

        notifyTrackChange()
    }

    /**
     * 画中画音量设置
     */
    fun setItemVolume(item: ClipCoat, volume: Float) {
        item.volume = volume
        // Volume decides mute: zero mutes and any other value unmutes, overriding an earlier
        // setItemMute.
        item.mute = (item.volume == 0f)
        engine.applyBaseState(item)
        notifyTrackChange()
    }

    /**
     * 画中画音频特效设置
     */
    fun setItemVoxType(item: ClipCoat, voxType: VoxType) {
        item.h(voxType)
        engine.applyBaseFinish(item)
        notifyTrackChange()
    }


    /**
     * 画中画静音设置
     */
    fun setItemMute(item: ClipCoat, mute: Boolean) {
        item.mute = mute
        engine.applyBaseCapability(item)
        notifyTrackChange()
    }


    suspend fun addElementFromSource(mediaSource: String) {
        val coat =
            track.createPipElement(
                mediaSource,
                viewModel.playerViewModel.h(),
                viewModel.getBusinessMode()
            )
        engine.applyKeyframeElements(viewModel.getElements())
        engine.updateEngineResource(coat)
        notifyTrackChange()
        viewModel.setCurrentElement(coat)
    }

    /**
     * Only builds the coat; nothing is sent to the engine until attachElement is called.
     */
    suspend fun buildElement(mediaSource: String): ElementCoat? {
        return track.createPipElement(mediaSource, viewModel.playerViewModel.h(), viewModel.getBusinessMode())
    }

    fun attachElement(coat: ElementCoat) {
        engine.applyKeyframeElements(viewModel.getElements())
        engine.updateEngineResource(coat)
        notifyTrackChange()
    }

    fun computeMoveRange(
        element: ElementCoat,
        currentRange: TimeRange2,
        dstRange: TimeRange2,
        maxDuration: Long,
    ): Pair<Long, Long> {

        // Only moves are handled. Both ranges must share the same d(), which also scales the
        // in-point delta below.
        if (currentRange.d() != dstRange.d()) {
            throw RuntimeException("rangeLength for same element should remain UNCHANGED")
        }

        val inPointDelta = MathUtils.d((dstRange.c() - currentRange.c()) * dstRange.d())
        var rangeDelta = dstRange.g() - currentRange.g()
        // Limits growth to maxDuration. With end 8000, a g() shift of 3000 and maxDuration 10000,
        // dstRangeEnd is 11000, so rangeDelta drops from 3000 to 2000.
        val dstRangeEnd = element.end + dstRange.g() - currentRange.g()
        if (dstRangeEnd > maxDuration) {
            rangeDelta -= (dstRangeEnd - maxDuration)  // remove the part beyond maxDuration
        }

        // Only ClipCoat gets an in-point shift. ImageCropCoat moves by range alone, and any other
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
