package com.ixsatix.video.clip.edit.viewmodel.track

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.ElementNewFilter
import com.ixsatix.painter.core.model.ElementTransform
import com.ixsatix.video.clip.edit.copyFromXAffine
import com.ixsatix.video.clip.edit.coat.ClipModelCoat
import com.ixsatix.video.clip.edit.coat.element.capability.Animatable
import com.ixsatix.video.clip.edit.coat.element.capability.AsyncCapability
import com.ixsatix.video.clip.edit.coat.element.capability.ContourCapable
import com.ixsatix.video.clip.edit.coat.element.capability.CropCapability
import com.ixsatix.video.clip.edit.coat.element.capability.DurationAdjustable
import com.ixsatix.video.clip.edit.coat.element.capability.ElementCapability
import com.ixsatix.video.clip.edit.coat.element.capability.FillableCapability
import com.ixsatix.video.clip.edit.coat.element.image.ImageElement
import com.ixsatix.video.clip.edit.coat.maxEndTime
import com.ixsatix.video.clip.edit.coat.resolveTimeRangeMovement
import com.ixsatix.video.clip.edit.coat.track.ElementTrack
import com.ixsatix.video.clip.edit.editor.ElementEditor
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import java.util.UUID
import kotlin.math.cos
import kotlin.math.sin

open class TrackViewModel<T : ElementTrack>(
    val editViewModel: EditViewModel,
    protected var model: T,
    protected val editor: ElementEditor
) {

    val elementsLiveData: MutableLiveData<List<ElementCoat>> = MutableLiveData(elements)

    private val durationObservable: MediatorLiveData<Long> = MediatorLiveData<Long>().apply {
        addSource(elementsLiveData) {
            val maxEndTime = it.maxEndTime()
            // Assign only on change, so edits that leave the max end time the same don't notify
            // duration observers.
            if (value != maxEndTime) {
                value = maxEndTime
            }
        }
    }

    val elements: List<ElementCoat>
        get() = model.getElements()

    fun findElement(element: BaseElement): ElementCoat? {
        model.content().elements.forEach {
            // Matches by uuid, by identify, or by the identify of the element's top group, so a
            // child inside a group resolves to its group's coat. The first match in content order
            // wins.
            if (it.element.uuid == element.uuid || it.element.identify == element.identify || it.element.identify == element.topGroupElement?.identify) {
                return it
            }
        }
        return null
    }

    /** The track view reports the coat chosen on it: it becomes the editor's current element, if it is not already. */
    fun selectElement(element: ElementCoat) {
        if (editViewModel.currentElement !== element) {
            editViewModel.currentElement = element
        }
    }

    /**
     * A coat dropped or trimmed on the track view: its new start, duration, source start and row; its animations follow a
     * trim. A drop that changes nothing, or lands on a coat of that row, is refused (false) and the view goes back.
     */
    fun adjustElementTime(element: ElementCoat, start: Long, duration: Long, selfStart: Long, row: Int): Boolean {
        if (element.start == start && element.duration == duration && element.selfStart == selfStart && element.row == row) {
            return false
        }
        if (elements.any { it.uuid != element.uuid && it.row == row && it.start < start + duration && start < it.end }) {
            return false
        }
        val direction = element.resolveTimeRangeMovement(selfStart, duration, start)
        element.start = start
        element.duration = duration
        element.selfStart = selfStart
        element.row = row
        (element as? Animatable)?.updateAnimationsWhenTimeRangeChanged(direction)
        (element as? DurationAdjustable)?.setDurationDirection(direction)
        model.content().syncTracks()
        editor.syncElement(element)
        notifyElementsChanged()
        return true
    }

    /** Takes [item] off the track and out of the engine (the tracks that override it get [isMainTrack] too). */
    open fun detachItem(item: ElementCoat, isMainTrack: Boolean = false) {
        model.removeElement(item)
        editor.removeElement(item)
        notifyElementsChanged()
    }

    /** Splits [coat] at [time]: the part after it becomes the current item. False when [time] is not inside it. */
    protected fun splitAt(time: Long, coat: ElementCoat): Boolean {
        val latter = model.divide(coat, time) ?: return false
        editor.syncElement(coat)
        editor.updateEngineResource(latter)
        notifyElementsChanged()
        editViewModel.currentElement = latter
        return true
    }

    /** A copy of [coat] at its time, in a free row, made current. */
    protected fun copyInFreeRow(coat: ElementCoat) {
        val copy = coat.duplicate(UUID.randomUUID().toString())
        model.addElement(copy)
        editor.updateEngineResource(copy)
        notifyElementsChanged()
        editViewModel.currentElement = copy
    }

    /**
     * Moves [items] by [delta] ms on the time line (a main-track clip copied or deleted before them). With [endLimit] > 0
     * each one is cut to end by it (what is left may be too short to keep: the caller removes it). [findRow]: each moved
     * coat takes a row where it overlaps no other coat of the track. [notify]: false when the caller's last step tells the
     * observers.
     */
    fun shiftElements(items: List<ElementCoat>, delta: Long, endLimit: Long, findRow: Boolean, notify: Boolean = true) {
        items.forEach { item ->
            item.start += delta
            if (endLimit > 0 && item.end > endLimit) {
                item.duration = (endLimit - item.start).coerceAtLeast(0L)
            }
            if (findRow) {
                model.insertElement(item)
            }
            editor.syncElement(item)
        }
        model.content().syncTracks()
        if (notify) {
            notifyElementsChanged()
        }
    }

    /** [items], as they stand now, go to the engine and the track's observers again. */
    fun setElements(items: List<ElementCoat>) {
        items.forEach { editor.syncElement(it) }
        notifyElementsChanged()
    }

    /**
     * [copy] takes the place of [element] on the track (a cropped picture replaced by its copy), and [element] leaves the
     * engine; the caller puts the copy into the engine once its file is back.
     */
    fun insertAfter(element: ElementCoat, copy: ElementCoat) {
        model.replaceElement(element, copy)
        editor.removeElement(element)
        notifyElementsChanged()
    }

    protected fun notifyElementsChanged() {
        elementsLiveData.value = model.getElements()
        editViewModel.elementsObservable.value = model.content().elements
    }

    suspend fun onTransformComplete(element: BaseElement) {
        val coat = findElement(element)
        if (coat != null) {
            // Only async-capable coats are re-prepared and re-synced. Every found element still
            // triggers a list notification.
            if (coat is AsyncCapability) {
                coat.prepareAsync()
                editor.syncElement(coat)
            }
            notifyElementsChanged()
        }
    }

    open suspend fun syncElements(newModel: T) {
        val oldElements = model.getElements()
        val newElements = newModel.getElements()
        // Swap the model before the engine calls so that the final notifyElementsChanged publishes
        // the new list.
        model = newModel
        val oldUuids = oldElements.map { it.uuid }.toSet()
        val newUuids = newElements.map { it.uuid }.toSet()
        val needAddUuids = newUuids - oldUuids
        val needUpdateUuids = newUuids.intersect(oldUuids)
        val needRemoveUuids = oldUuids - newUuids
        // 添加元素
        newElements.filter { needAddUuids.contains(it.uuid) }.run {
            forEach { element ->
                editor.updateEngineResource(element)
            }
        }
        // 更新元素
        newElements.filter { newElement -> needUpdateUuids.contains(newElement.uuid) }.run {
            forEach { element ->
                val oldElement = oldElements.firstOrNull { oldElement -> element.uuid == oldElement.uuid }
                // A changed image path is applied by removing the element and loading it again,
                // not by syncing it in place.
                if (element is ImageElement && oldElement is ImageElement && oldElement.path != element.path) {
                    // 图片替换路径
                    editor.removeElement(element)
                    editor.updateEngineResource(element)
                } else {
                    editor.syncElement(element)
                }
            }
        }
        // 删除元素
        oldElements.filter { element -> needRemoveUuids.contains(element.uuid) }.run {
            forEach { element ->
                editor.removeElement(element)
            }
        }
        notifyElementsChanged()
    }

    fun replaceElements(
        model: ClipModelCoat,
        elements: List<ElementCoat>,
        filter: ElementNewFilter?,
        duration: Long?
    ) {
        model.applyFilter(filter, duration)
        editor.applyShapeElements(elements)
        notifyElementsChanged()
    }

    suspend fun <T : ElementCoat> updateContour(coat: T, id: String?, duration: Long?) where T : ContourCapable {
        if (coat is ImageElement) {
            // The contour is prepared only once, when the image allows it and a duration is given.
            // The engine resource is then rebuilt.
            if (!coat.isContourPrepared() && coat.canApplyContour() && duration != null) {
                coat.setContour(id, duration)
                coat.prepareContour()
                editor.removeElement(coat)
                editor.updateEngineResource(coat)
            } else if (coat.hasContour() && duration == null) {
                coat.setContour(id, duration)
                editor.removeElement(coat)
                editor.updateEngineResource(coat)
            } else {
                coat.setContour(id, duration)
                editor.applyShapeUpdate(coat)
            }
        } else {
            coat.setContour(id, duration)
            editor.applyShapeUpdate(coat)
        }
        notifyElementsChanged()
    }

    fun <T : ElementCoat> updateFilter(element: T, filter: ElementNewFilter?, duration: Long?) where T : ElementCapability {
        element.setNewFilter(filter)
        element.setFilterDuration(duration)
        editor.applyAnimationUpdate(element)
        notifyElementsChanged()
    }

    suspend fun <T : ElementCoat> updateMask(coat: T, id: String?, duration: Long?) where T : FillableCapability {
        coat.updateMaskVmOld(id, duration)
        editor.applyFillUpdate(coat)
        notifyElementsChanged()
    }

    fun rotateItem(item: CropCapability, rotateDegree: Float, isRelative: Boolean) {
        // Items that are not an ElementCoat are ignored without any change.
        if (item !is ElementCoat) {
            return
        }
        item.onRotate(rotateDegree, isRelative)
        editor.applyKeyframeUpdate(item)
    }

    fun scaleItem(item: CropCapability, scale: Float) {
        if (item !is ElementCoat) {
            return
        }
        item.onScale(scale)
        editor.applyKeyframeUpdate(item)
    }

    fun moveItem(item: CropCapability, deltaX: Float, deltaY: Float, isRelative: Boolean) {
        if (item !is ElementCoat) {
            return
        }
        // 位移方向以关联父元素的旋转为基准, 所以这里按父元素的旋转角度换算位移
        val topElement = item.element.linkParent?.let { findElement(it) }
        var dX = deltaX
        var dY = deltaY
        if (topElement is CropCapability) {
            val playerViewModel = editViewModel.playerViewModel
            val currentTime = playerViewModel.getCurrentTime()
            val boxTransform = editViewModel.elementEditor.getTransform(topElement, currentTime)
            var transform = ElementTransform()
            // Prefer the transform the editor computes at the current playback time. Fall back to
            // the element's current transform when none is returned.
            if (boxTransform != null) {
                boxTransform.transform.copyFromXAffine(transform)
            } else {
                transform = topElement.currentTransform()
            }
            // This rotates the drag delta by the negative of the parent's angle, taking it into
            // the parent's frame. At 90°, a delta of (10, 0) becomes (0, -10).
            val rotationDegree = Math.toRadians(transform.rotationDegree.toDouble())
            // Keep the original values, because dY has to be computed from the dX that existed
            // before dX is reassigned.
            val tmpDeltaX = dX
            val tmpDeltaY = dY
            dX = (tmpDeltaX * cos(rotationDegree) + tmpDeltaY * sin(rotationDegree)).toFloat()
            dY = (tmpDeltaY * cos(rotationDegree) - tmpDeltaX * sin(rotationDegree)).toFloat()
        }

        item.onMove(dX, dY, isRelative)
        editor.applyKeyframeUpdate(item)
    }
}
