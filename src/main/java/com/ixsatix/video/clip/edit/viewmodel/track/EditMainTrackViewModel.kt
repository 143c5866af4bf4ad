/*
 * Drives edits on the main track by changing the MainTrackCoat model, pushing the result to the
 * ElementEditor, and then calling notifyElementsChanged. Most edits that can shift neighbouring
 * clips run the same steps afterwards on the whole element list: apply fill, refresh, and usually
 * apply layers and effects. Before a time or speed change, the model compares the element's range
 * before and after to find a trigger action. That action is expanded into a chain of TrackActions,
 * which the ActionExecutor runs against the editor once the element itself has changed. Selection,
 * lock and editing mode are exposed both as plain properties and as LiveData that the property
 * setters keep in step.
 */
package com.ixsatix.video.clip.edit.viewmodel.track

import androidx.lifecycle.MutableLiveData
import com.ixsatix.foundations.framework.config.EnvironmentManager
import com.ixsatix.painter.core.model.clip.Transition
import com.ixsatix.painter.editor.model.clip.VoxType
import com.ixsatix.video.clip.edit.coat.element.capability.Animatable
import com.ixsatix.video.clip.edit.coat.element.capability.CropCapability
import com.ixsatix.video.clip.edit.coat.element.capability.DurationAdjustable
import com.ixsatix.video.clip.edit.coat.element.capability.RemovableElement
import com.ixsatix.video.clip.edit.coat.element.image.ImageCoat
import com.ixsatix.video.clip.edit.coat.element.image.ImageElement
import com.ixsatix.video.clip.edit.coat.track.ElementTrack
import com.ixsatix.video.clip.edit.coat.track.MainTrackCoat
import com.ixsatix.video.clip.edit.editor.ElementEditor
import com.ixsatix.video.clip.edit.model.TimeRangeDirection
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import app.common.log.AppLogger as Logger
import com.ixsatix.video.clip.edit.coat.track.ActionExecutor
import model.TimeRange2
import kotlin.math.roundToLong
import com.ixsatix.video.clip.edit.coat.track.TrackAction
import com.ixsatix.video.clip.edit.coat.element.video.VideoCoat
import com.ixsatix.video.clip.edit.coat.element.video.MediaCoat

class EditMainTrackViewModel(parent: EditViewModel, model: MainTrackCoat, editor: ElementEditor) : TrackViewModel<MainTrackCoat>(parent, model, editor) {

    /**
     * Built once from the same editor this view model uses, so the track actions it runs reach the
     * engine state that the other methods update.
     */
    private val actionExecutor = ActionExecutor(editor)

    val selectedElementLiveData = MutableLiveData<ElementCoat?>()
    val editingModeLiveData = MutableLiveData<Boolean>()
    val lockModeLiveData = MutableLiveData<Boolean>()

    /**
     * The setter stores the value first and then posts it to the LiveData. Because it uses
     * setValue, it must run on the main thread.
     */
    var selectedElement: ElementCoat? = null
        set(value) {
            field = value
            selectedElementLiveData.value = value
        }
    var lockMode = false
        set(value) {
            field = value
            lockModeLiveData.value = value
        }
    var editingMode = false
        set(value) {
            field = value
            editingModeLiveData.value = value
        }

    fun reset() {
        model.getTriggerMap()
    }

    /**
     * Delegates the time lookup to the model, which returns null when nothing is at that offset.
     */
    fun findElementAt(offset: Long): ElementCoat? {
        return model.findElementAt(offset)
    }

    /**
     * Returns false instead of throwing. Any failure is printed and ends the operation, so steps
     * after the failing one are not run.
     */
    suspend fun freeze(item: VideoCoat): Boolean {
        return try {
            // 当前播放前时间
            val offset = editViewModel.playerViewModel.getCurrentTime()
            // The playback time read here is also passed to the auto text track below, so the
            // caption split matches the freeze point.
            val (oldElement, newElement) = model.freezeFrame(item, offset)
            // 静帧操作需要即时生效，调用refresh函数来更新
            if (oldElement.needsRefresh()) {
                oldElement.refresh()
            }
            // 同步editor层状态
            editor.syncElement(item)
            // 移除静帧元素，并重新insert元素
            editor.updateEngineResource(oldElement)
            if (newElement != null) {
                editor.updateEngineResource(newElement)
            }
            // 更新时长填充,刷新全部元素
            val elements = model.getElements()
            editor.applyFillElements(elements)
            editor.refreshElements(elements)
            // 根据替换元素更新自动字幕关联
            val autoText = editViewModel.autoTextTrackViewModel
            // Uses the start and duration of oldElement after freezeFrame has run, so the captions
            // follow the updated clip bounds.
            autoText.splitClipAt(item, offset, oldElement.start, oldElement.duration)
            if (newElement != null) {
                editViewModel.autoTextTrackViewModel.divideClipsByMain(item, newElement)
            }
            notifyElementsChanged()
            // 选中新增的静帧元素
            editViewModel.currentElement = oldElement
            true
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    fun applyActions(
        actions: List<TrackAction>,
        model: ElementTrack,
        editViewModel: EditViewModel
    ) {
        actionExecutor.execute(actions, model, editViewModel)
    }

    /**
     * editingMode is cleared before the index checks, so even a rejected move leaves editing mode
     * off. Equal indices count as a no-op and return false.
     */
    fun moveElement(fromIndex: Int, toIndex: Int): Boolean {
        editingMode = false
        if (fromIndex < 0 || fromIndex >= elements.size) {
            return false
        }
        if (toIndex < 0 || toIndex >= elements.size) {
            return false
        }
        if (fromIndex == toIndex) {
            return false
        }
        val moveAction = TrackAction.MoveAction(elements[fromIndex].uuid, fromIndex, toIndex)
        // The model expands the single move into the full chain of actions it triggers. That chain
        // runs before the tail clips are restricted, so the restriction sees the new order.
        applyActions(model.getActionsFor(moveAction), model, editViewModel)
        editViewModel.restrictTailClips()
        notifyElementsChanged()

        return true
    }

    /**
     * Loads the new element into the engine before the old one is removed from the editor.
     */
    fun replaceElement(old: ElementCoat, new: ElementCoat) {
        model.replaceElement(old, new)
        editor.updateEngineResource(new)
        editor.removeElement(old)
        notifyElementsChanged()
    }

    /**
     * Only hidden crop-capable elements are changed, so the style transform is applied just when
     * visibility actually flips.
     */
    fun showElement(coat: ElementCoat) {
        if (coat is CropCapability) {
            if (!coat.getVisible()) {
                coat.setVisible(true)
                editor.applyStyleTransform(coat)
            }
        }
    }

    /**
     * Returns null, and changes nothing, when the item is not in the element list.
     */
    fun splitElement(item: VideoCoat): VideoCoat? {
        if (elements.indexOf(item) >= 0) {
            // The old element is taken out of the editor before reverseElement builds its
            // replacement.
            editor.removeElement(item)
            val new = model.reverseElement(item)
            // 更新正片列表元素
            model.replaceElement(item, new)
            editor.updateEngineResource(new)
            // 更新自动字幕关联关系
            editViewModel.autoTextTrackViewModel.reassignRelation(item, new)
            notifyElementsChanged()
            return new
        }
        return null
    }

    fun setAllElementsMuted(muted: Boolean) {
        model.setAllMuted(muted)
        // Every element's capability is pushed again, because the model changed the mute flag on
        // all of them.
        editor.applyCapabilityElements(model.getElements())
        notifyElementsChanged()
    }

    /**
     * trimTransition is passed straight to the model and may be null. The layout refresh that
     * follows covers every element, because a new start or duration moves the clips after it.
     */
    fun changeElementTime(
        element: ElementCoat,
        start: Long,
        duration: Long,
        trimTransition: Pair<TimeRangeDirection, Long>? = null
    ) {
        model.resizeElement(element, start, duration, trimTransition)
        editor.applyVideoCapability(element)

        val elements = model.getElements()
        editor.applyFillElements(elements)
        editor.refreshElements(elements)
        editor.applyLayerElements(elements)
        editor.applyEffectElements(elements)

        notifyElementsChanged()
    }

    fun setElementMute(element: MediaCoat, mute: Boolean) {
        element.isMute = mute
        editor.applyBaseCapabilityUpdate(element)
        notifyElementsChanged()
    }

    /**
     * A looping element throws when the debug environment check is false and returns without
     * changes when it is true. Only non-looping elements get a new self start.
     */
    fun trimElement(element: ElementCoat, start: Long, duration: Long) {
        if(element.looping) {

            if(!EnvironmentManager.getInstance().isDebug()) {
                throw RuntimeException("You cannot call this method when element.looping is FALSE")
            }
            return

        }else {
            model.setElementSelfStart(element, start, duration)
            editor.applyImageCapability(element)
        }

        val elements = model.getElements()
        editor.applyFillElements(elements)
        editor.refreshElements(elements)
        editor.applyLayerElements(elements)
        editor.applyEffectElements(elements)
        notifyElementsChanged()
    }

    /**
     * The caller's list is laid out by the model and then used for the editor refresh. Effects are
     * not re-applied here.
     */
    fun updateElements(elements: List<ElementCoat>) {
        model.relayout(elements)
        editor.applyFillElements(elements)
        editor.refreshElements(elements)
        editor.applyLayerElements(elements)
        notifyElementsChanged()
    }

    fun setElementSpeed(element: VideoCoat, speed: Float) {
        model.changeSpeed(element, speed)
        editor.applySpeedUpdate(element)

        val elements = model.getElements()
        editor.applyFillElements(elements)
        editor.refreshElements(elements)
        editor.applyLayerElements(elements)
        editor.applyEffectElements(elements)

        notifyElementsChanged()
    }

    /**
     * 根据时间/速度的变化，更新关联行为
     */
    fun updateSpeedInRelation(element: VideoCoat, speed: Float) {
        Logger.log(TAG, "[updateSpeedInRelation] $speed")

        /*
        * 为了计算速度变化的trigger，需要在虚拟情况下表达出 update之前和之后的【变化】
        * */
        val currentRange = TimeRange2(0f, element.duration.toFloat(), 1L)
        val dstRange = TimeRange2(0f, element.duration * element.speed / speed, 1L)

        Logger.log(TAG, "[updateSpeedInRelation] currentRange:$currentRange dstRange:$dstRange")

        val parsedAction = model.findTriggerAction(element.uuid, currentRange, dstRange)

        Logger.log(TAG, "[updateSpeedInRelation] parsedAction:$parsedAction")

        // The action chain is worked out before the speed is changed, so the model sees the
        // element in its old state.
        val actionChain = if(null != parsedAction){
            model.getActionsFor(parsedAction)
        }else {
            emptyList()
        }

        Logger.log(TAG, "[updateSpeedInRelation] actionChain: $actionChain")

        // The duration is captured before the speed is assigned, and that earlier value is given
        // to the animation and duration adjustments.
        val duration = element.duration
        element.speed = speed
        (element as? Animatable)?.let {
            it.updateAnimationsWhenSpeeding(duration)
        }
        (element as? DurationAdjustable)?.let {
            it.restoreDuration(duration)
        }
        editor.applySpeedUpdate(element)

        // Linked actions run only after the engine has taken the element's new speed. Transitions
        // are then fixed and the layout redone over the full list before the editor is refreshed.
        applyActions(actionChain, model, editViewModel)

        val elements = model.getElements()
        model.fixTransitions(elements)
        model.layoutElements(elements)
        editor.applyFillElements(elements)
        editor.refreshElements(elements)
        editor.applyLayerElements(elements)
        editor.applyEffectElements(elements)

        editViewModel.restrictTailClips()

        notifyElementsChanged()
    }
    /**
     * 根据时间变化/改变长度
     * */
    fun updateTime(
        element: ElementCoat,
        currentRange: TimeRange2,
        desRange: TimeRange2,
        trimTransition: Pair<TimeRangeDirection, Long>?
    ) {

        Logger.log(TAG, "[updateTimeInRelation] currentRange:$currentRange desRange:$desRange")

        // The trigger action is looked up while the element still has its old range, because
        // setElementRange below replaces it.
        val parsedAction = model.findTriggerAction(element.uuid, currentRange, desRange)

        Logger.log(TAG, "[updateTimeInRelation] parsedAction:$parsedAction")

        val actionChain = if(null != parsedAction){
            model.getActionsFor(parsedAction)
        }else {
            Logger.log(TAG, "[updateTimeInRelation] NO trigger Action")
            emptyList()
        }

        /**
         * @param  changePair first: selfStart change second:  duration change
         * */
        val changePair = computeTimeChange(element, currentRange, desRange)
        Logger.log(TAG, "[updateTimeInRelation] cur element changePair: $changePair")

        // Only selfStart and duration change, and the track start is passed through unchanged.
        model.setElementRange(element, element.selfStart + changePair.first, element.start, element.duration + changePair.second,  trimTransition)

        applyActions(actionChain, model, editViewModel)

        val elements = model.getElements()
        model.fixTransitions(elements)
        model.layoutElements(elements)

        editor.applyVideoCapability(element)
        // Only this element is refreshed, while layers and effects are re-applied for all
        // elements.
        editor.refreshElement(element)
        editor.applyLayerElements(elements)
        editor.applyEffectElements(elements)
        editViewModel.restrictTailClips()

        notifyElementsChanged()
    }

    /**
     * index picks the transition slot in the model. A null option is passed through as is.
     */
    fun setTransition(index: Int, option: Transition.Option?) {
        model.applyTransition(index, option)

        val elements = model.getElements()
        editor.applyFillElements(elements)
        editor.refreshElements(elements)
        editor.applyLayerElements(elements)

        notifyElementsChanged()
    }

    fun setGlobalTransition(option: Transition.Option?) {
        model.applyTransitionToAll(option)

        val elements = model.getElements()
        editor.applyFillElements(elements)
        editor.refreshElements(elements)
        editor.applyLayerElements(elements)

        notifyElementsChanged()
    }

    fun setElementVolume(element: MediaCoat, volume: Float) {
        element.volume = volume
        // The mute flag follows the volume: 0f mutes the element, and any other value unmutes it.
        element.isMute = element.volume == 0f
        editor.applyBaseUpdate(element)
        notifyElementsChanged()
    }

    fun setElementVoice(element: MediaCoat, voxType: VoxType) {
        element.voxType = voxType
        editor.applyAudioCapabilityUpdate(element)
        notifyElementsChanged()
    }

    /**
     * Both ranges must have the same duration, or the method throws. For example, a start moving
     * from 0.2 to 0.5 with a duration of 1000 gives an offset change of (0.5 - 0.2) * 1000 = 300.
     */
    fun computeTimeChange(element: ElementCoat, currentRange: TimeRange2, dstRange: TimeRange2): Pair<Long, Long> {

        if(currentRange.duration != dstRange.duration) {
            throw RuntimeException("rangeLength for same element should remain UNCHANGED")
        }

        val offsetChange = ((dstRange.start - currentRange.start) * dstRange.duration).roundToLong()
        /**
         * [offsetChange] means the time offset change against before/after UPDATE, used as the selfStart change
         * [selfStartCoeff] means the selfStart difference of the two ranges, used as the duration change
         * */
        val selfStartCoeff = dstRange.length - currentRange.length

        // Video elements get both changes. Images get only the length change and keep their self
        // start. Any other element type throws.
        return when(element) {

            is VideoCoat -> {
                offsetChange to selfStartCoeff
            }

            is ImageCoat -> {
                0L to selfStartCoeff
            }

            else -> {
                throw RuntimeException("Element Type Not Support! Your element type:${element.javaClass.name}")
            }
        }
    }

    /**
     * Crop-capable objects that are not ElementCoats are ignored. The lock is given the current
     * canvas bounds so it can work out its placement.
     */
    fun lockElement(element: CropCapability, lock: Boolean) {
        if (element !is ElementCoat) return

        val canvas = editViewModel.canvasViewModel.getCanvasBounds()
        element.setLock(lock, canvas)

        editor.applyKeyframeUpdate(element)
        notifyElementsChanged()
    }

    /**
     * A pair with a null first item has nothing to replace, so only its keyframes are re-applied,
     * and only when it is crop-capable. The track matte is rebound once, after all pairs are
     * handled.
     */
    fun replaceElementPairs(pairs: List<Pair<ElementCoat?, ElementCoat>>) {
        for ((element, new) in pairs) {
            element?.let {
                model.replaceElement(element, new)
                editor.updateEngineResource(new)
                editor.removeElement(element)
            } ?: run {
                if(new is CropCapability) {
                    editor.applyKeyframeUpdate(new)
                }
            }
        }
        editViewModel.trackMatteViewModel.bindTrackMatte()
        notifyElementsChanged()
    }

    suspend fun copy(element: ElementCoat) {
        val new = model.duplicateElement(element)
        // The copy's relation is cleared so it is not linked to whatever the source element was
        // tied to.
        new.setRelation(null)
        if(new is ImageElement) {
            if(new.needsRefresh()) {
                new.refresh()
            }
        }
        editor.updateEngineResource(new)
        val elements = model.getElements()
        editor.applyFillElements(elements)
        editor.refreshElements(elements)
        editor.applyLayerElements(elements)
        notifyElementsChanged()
        editViewModel.currentElement = new
    }

    /**
     * The default time is read from the player each time the method is called. The new elements
     * are loaded into the engine before the whole list is filled and refreshed.
     */
    suspend fun create(paths: List<String>, currentTime: Long = editViewModel.playerViewModel.getCurrentTime()): List<ElementCoat> {
        val newElements = model.createElementsFromPaths(paths, currentTime)
        editor.updateEngineResources(newElements)
        val oldElements = model.getElements()
        editor.applyFillElements(oldElements)
        editor.refreshElements(oldElements)
        notifyElementsChanged()
        return newElements
    }

    /**
     * Passing false skips notifyElementsChanged completely, not just the auto text update, while
     * the model and editor changes still happen.
     */
    fun removeElement(element: ElementCoat, isNotifyAutoText: Boolean = true) {
        model.removeElement(element)
        editor.removeElement(element)

        val elements = model.getElements()
        editor.applyFillElements(elements)
        editor.refreshElements(elements)
        editor.applyLayerElements(elements)
        if(isNotifyAutoText) {
            notifyElementsChanged()
        }
    }

    /**
     * Returns false when the model cannot split at that time. The return inside the let leaves
     * divide directly with true after the new element is selected.
     */
    suspend fun divide(current: ElementCoat, currentTime: Long = editViewModel.playerViewModel.getCurrentTime()): Boolean {
        return model.splitElement(current, currentTime)?.let { newElement ->
            if (newElement is ImageElement) {
                if (newElement.needsRefresh()) {
                    newElement.refresh()
                }
            }
            editor.updateEngineResource(newElement)

            val elements = model.getElements()
            editor.applyFillElements(elements)
            editor.refreshElements(elements)
            editor.applyLayerElements(elements)

            // 根据分割片段对视频片段进行拆分，成为独立的子片段
            if (current is VideoCoat && newElement is VideoCoat) {
                editViewModel.autoTextTrackViewModel.divideClipsByMain(current, newElement)
            }

            if (current is RemovableElement) {
                editor.applyFilterUpdate(current)
            }

            notifyElementsChanged()

            editViewModel.currentElement = newElement
            return true
        } ?: false
    }

    companion object {
        private const val TAG = "EditMainTrackViewModel"
    }
}
