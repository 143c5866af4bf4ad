/*
 * Tracks one element's place in its layout's element list and which visible elements overlap it on
 * the canvas, and reorders that list in place. create resolves a group member to its top group
 * element and finds it in its layout. init then fixes the movable index range and computes the
 * overlap list. moveElement picks a target index by counting past overlapping elements, or falls
 * back to the top or the first movable index. It then removes and reinserts the element and
 * recomputes its index and overlaps. The layout list is mutated directly, so the caller must
 * refresh the painter afterwards.
 */
package com.ixsatix.module.ttxs.imageedit.common.module.property.layer

import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import com.ixsatix.foundations.sdk.core.RectFUtils
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.core.utils.LayoutType
import com.ixsatix.painter.core.utils.PolygonUtils
import com.ixsatix.painter.editor.element.background.BackgroundElementModel
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import kotlin.jvm.JvmStatic

/**
 * 绑定某元素和画布的位置关系，其上重叠的/下层的元素是和该元素的实时更改直接相关的
 *
 */
class ElementLayer constructor(private val sourceElement: BaseElement, index: Int, layout: PainterInfo.Layout) {
    private val layout: PainterInfo.Layout
    /**
     * The list entry at the bound index. For a group member this is the top group element, not the
     * element handed to create.
     */
    val element: BaseElement
    var elementIndex: Int // 元素在 layout.elements 中的位置，移动后重新计算
        private set
    private var elementRect = RectF()
    private val canvasRect = RectF()
    private var otherRect = RectF()
    /**
     * Indices of visible overlapping elements in ascending order, because updateOverlappingIndices
     * walks the list upward.
     */
    private var overlappingIndices: MutableList<Int>  = mutableListOf<Int>()
    /**
     * lastIndex and firstUnlockedIndex are set only in initIndices. moveElement removes and
     * reinserts one entry, so it leaves the list size unchanged.
     */
    private var lastIndex = 0 //最上层
    /**
     * Stays 0 when no element ranks 2 or higher.
     */
    private var firstUnlockedIndex = 0

    @Retention(AnnotationRetention.SOURCE)
    annotation class Move {
        companion object {
            const val UP = 0
            const val DOWN = 1
        }
    }

    companion object Factory {
        @JvmStatic
        fun create(element: BaseElement?): ElementLayer? {
            if (element == null) {
                return null
            }

            val topGroupElement = if (element.isGroupSubElement) {
                element.topGroupElement
            } else {
                element
            } ?: return null

            topGroupElement.findLayout()?.let {
                it.elements.forEachIndexed { index, item ->
                    if (topGroupElement.isTheSame(item)) {
                        return ElementLayer(element, index, it)
                    }
                }
            }
            return null
        }
    }

    init {
        this.layout = layout
        elementIndex = index
        element = layout.elements[index]
        initIndices()
        updateOverlappingIndices()
    }

    private fun initIndices() {
        // The return inside forEachIndexed leaves initIndices at the first match, so the lowest
        // qualifying index wins.
        lastIndex = layout.elements.size - 1
        layout.elements.forEachIndexed { index, element ->
            // The first element above the page's background layers.
            if (LayoutType.rank(element) >= 2) {
                firstUnlockedIndex = index
                return
            }
        }
    }

    /**
     * For UP it scans overlappingIndices ascending and counts entries above elementIndex. For DOWN
     * it scans descending and counts entries below. It returns the count-th such index, or -1 when
     * fewer exist or count is not positive. Example: overlaps [1,4,7,9], elementIndex 5, count 2
     * UP skips 1 and 4, counts 7 and then 9, and returns 9. DOWN with count 1 scans 9, 7, 4 and
     * returns 4.
     */
    private fun findOverlapElementPosition(count: Int, direction: Int): Int {
        if (count <= 0) {
            return -1
        }

        var loopStart: Int
        val loopEnd: Int
        val loopStep: Int
        val continueCondition: (Int) -> Boolean

        if (direction == Move.UP) {
            loopStart = 0
            loopEnd = overlappingIndices.size - 1
            loopStep = 1
            continueCondition = { j -> j > elementIndex }
        } else {
            loopStart = overlappingIndices.size - 1
            loopEnd = 0
            loopStep = -1
            continueCondition = { j -> j < elementIndex }
        }

        var remaining = count
        var i = loopStart
        while (if (loopStep > 0) i <= loopEnd else i >= loopEnd) {
            val j = overlappingIndices[i]
            if (continueCondition(j)) {
                remaining--
                if (remaining == 0) {
                    return j
                }
            }
            i += loopStep
        }

        return -1
    }

    /**
     * A count of 0 keeps the current index. Any other count whose search returns -1, including a
     * negative count, falls back to lastIndex for UP or firstUnlockedIndex for DOWN.
     */
    private fun findTargetPosition(count: Int, direction: Int): Int {
        if (count == 0) {
            return elementIndex
        }

        count.let { overlapCount ->
            val target = findOverlapElementPosition(overlapCount, direction)
            return if (target >= 0) target else if (direction == Move.UP) lastIndex else firstUnlockedIndex
        }
    }

    /**
     * Rotates the rectangle's four corners about its center by the given degrees and returns them
     * as points for the polygon overlap test.
     */
    private fun getRotatedCorners(rect: RectF, rotationDegree: Float): List<PointF> {
        val matrix = Matrix()
        matrix.postRotate(
            rotationDegree,
            (rect.left + rect.right) / 2,
            (rect.top + rect.bottom) / 2
        )
        val corners = RectFUtils.getCornerPoints(rect)
        matrix.mapPoints(corners)
        return PolygonUtils.toPointList(corners!!)
    }

    private fun isOverlapping(
        viewRect1: RectF,
        rotationDegree1: Float,
        viewRect2: RectF,
        rotationDegree2: Float
    ): Boolean {
        return PolygonUtils.isPolygonOverlapping(
            getRotatedCorners(viewRect1, rotationDegree1),
            getRotatedCorners(viewRect2, rotationDegree2)
        )
    }

    /**
     * True when the lowest overlapping index is below this element, meaning at least one
     * overlapping element lies beneath it.
     */
    val isOverlapBelow: Boolean
        get() = overlappingIndices.isNotEmpty() && elementIndex > overlappingIndices[0]
    /**
     * True when the highest overlapping index is above this element.
     */
    val isOverlapAbove: Boolean
        get() = overlappingIndices.isNotEmpty() && elementIndex < overlappingIndices[overlappingIndices.size - 1]

    /**
     * Nothing happens when the target equals the current index or either index is outside the
     * list. Because removeAt shifts later entries down, inserting at target leaves the element
     * exactly at target. For example, moving from 2 to 5 removes index 2 and inserts at 5.
     */
    fun moveElement(count: Int, direction: Int) {
        val target = findTargetPosition(count, direction)
        if (target == elementIndex
            || target < 0
            || target >= layout.elements.size
            || elementIndex < 0
            || elementIndex >= layout.elements.size) {
            return
        }

        layout.elements.add(target, layout.elements.removeAt(elementIndex))
        // When the entry at target is this element, the index is known directly. Otherwise a full
        // search restores elementIndex.
        if (layout.elements[target].isTheSame(element)) {
            elementIndex = target
            updateOverlappingIndices()
        } else {
            syncIndexWithElement()
        }
    }

    fun moveUpToOverlap() {
        moveElement(1, Move.UP)
    }

    fun moveDownToOverlap() {
        moveElement(1, Move.DOWN)
    }

    fun moveUpOneStep() {
        moveElement(-1, Move.UP)
    }

    fun moveDownOneStep() {
        moveElement(-1, Move.DOWN)
    }

    /**
     * Rebuilds the list from scratch. Only elements between firstUnlockedIndex and lastIndex
     * count, excluding this one, and only if their opacity is not zero and they are not hidden.
     */
    fun updateOverlappingIndices() {
        overlappingIndices.clear()
        element.getElementRectInCanvas(true, elementRect)
        val elementRotation = element.transform.rotationDegree
        // When index 0 is not a BackgroundElementModel, the safe cast yields null and the canvas
        // rectangle falls back to the layout size times globalScale.
        val bgRect = (layout.elements[0] as? BackgroundElementModel)?.getElementRectInCanvas(true, canvasRect)
        if (bgRect == null) {
            canvasRect.set(0f, 0f, layout.width * element.globalScale, layout.height * element.globalScale)
        }

        for (i in firstUnlockedIndex..lastIndex) {
            if (i != elementIndex && i >= 0 && i < layout.elements.size) {
                val otherElement = layout.elements[i]
                if (otherElement.opacity != 0f && !otherElement.isHidden) {
                    otherElement.getElementRectInCanvas(true, otherRect)
                    val otherRotation = otherElement.transform.rotationDegree
                    // An element counts only if it touches the unrotated canvas and also the
                    // element's rotated rectangle, so elements wholly off-canvas are ignored.
                    if (isOverlapping(canvasRect, 0f, otherRect, otherRotation) && isOverlapping(
                            elementRect,
                            elementRotation,
                            otherRect,
                            otherRotation
                        )
                    ) {
                        overlappingIndices.add(i)
                    }
                }
            }
        }
    }

    /**
     * Linear search by isTheSame. If nothing matches, elementIndex and the overlap list keep their
     * old values.
     */
    fun syncIndexWithElement() {
        for ((i, element) in layout.elements.withIndex()) {
            if (this.element.isTheSame(element)) {
                elementIndex = i
                updateOverlappingIndices()
                break
            }
        }
    }
}
