/*
 * Coordinates a list of painter editors and sends most per-element calls to the editor the
 * subclass reports as current. When that index is out of range, calls go to a shared default
 * editor instead. setupInteraction wires gesture, history and selection callbacks into each listed
 * editor and records whether more than one exists. Selection changes are forwarded to the subclass
 * hook. Bulk operations such as lock, flush, finish, restore and refresh walk every editor, while
 * a selection reset reaches the other editors only in multi-layout mode.
 */
package com.ixsatix.painter.editor.core.editor

import androidx.annotation.CallSuper

import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.core.view.GestureInterceptor
import com.ixsatix.painter.core.view.PainterGestureListener
import com.ixsatix.painter.core.view.PainterLayout
import com.ixsatix.painter.editor.element.background.BackgroundElementModel

import com.ixsatix.painter.editor.action.ActionCallback

abstract class GDEditorManager {

    /**
     * Returned as-is by getEditors(), so changes made through that list show up in every loop
     * here.
     */
    private val editors = ArrayList<PainterEditor>()
    /**
     * Fallback returned by currentEditor and getEditor when an index is outside the list, so those
     * never return null; it holds its own fresh PainterInfo.
     */
    @JvmField
    protected val defaultEditor = PainterEditor(PainterInfo())
    /**
     * Set by setupInteraction from the editor count and overridable through setMultiLayout;
     * decides whether resetSelection also deselects the other editors.
     */
    private var multiLayout = false
    private var batchMode = false
    /**
     * Created on the first getBatchManager call; the lambda reads multiLayout each time it runs,
     * so later changes are seen.
     */
    private val batchManagerLazy = lazy { BatchManager { isMultiLayout() } }

    /**
     * Only touches editors already in the list, so it must run after they are added; with 2
     * editors multiLayout becomes true, with 0 or 1 it becomes false.
     */
    open fun setupInteraction(
        interceptor: GestureInterceptor,
        historyCallback: ActionCallback,
        gestureListener: PainterGestureListener
    ) {
        multiLayout = editors.size > 1
        editors.forEach { editor ->
            editor.setGestureInterceptor(interceptor)
            editor.setActionCallback(historyCallback)
            // Selection changes go straight to onElementSelectedChanged, and
            // interceptElementSelection always answers false.
            editor.setElementSelectedChangeListener(object : PainterLayout.ElementSelectedChangeListener {
                override fun onElementSelected(
                    selectElement: BaseElement?,
                    lastElement: BaseElement?,
                    multiLayout: Boolean
                ) {
                    this@GDEditorManager.onElementSelectedChanged(selectElement, lastElement, multiLayout)
                }

                override fun interceptElementSelection(
                    selectElement: BaseElement?,
                    lastElement: BaseElement?,
                    multiLayout: Boolean
                ): Boolean = false
            })
            editor.setElementGestureListener(gestureListener)
        }
    }

    /**
     * Overrides must call super so every editor still gets refreshed.
     */
    @CallSuper
    open fun release() {
        refreshAll()
    }

    protected abstract fun onElementSelectedChanged(
        selectElement: BaseElement?,
        lastElement: BaseElement?,
        multiLayout: Boolean
    )

    /**
     * Counts user-added repeat layouts from the current editor's PainterInfo only.
     */
    fun getRepeatLayoutUserAddedCount(): Int {
        return currentEditor.getPainterInfo().getRepeatLayoutUserAdded().size
    }

    /**
     * Checks every editor, not only the current one; false when the list is empty.
     */
    fun hasAnyEditing(): Boolean = editors.any { it.isEditing() }

    fun isBatchMode(): Boolean = batchMode

    fun setBatchMode(batchMode: Boolean) {
        this.batchMode = batchMode
    }

    fun isMultiLayout(): Boolean = multiLayout

    fun setMultiLayout(multiLayout: Boolean) {
        this.multiLayout = multiLayout
    }

    /**
     * Based on the list size, unlike isMultiLayout, which can be set separately.
     */
    open fun hasMultipleEditors(): Boolean = getEditorCount() > 1

    fun addElement(element: BaseElement) {
        currentEditor.addElement(element)
    }

    fun updateElement(element: BaseElement) {
        currentEditor.updateElement(element)
    }

    fun isCurrentEmpty(): Boolean = currentEditor.isEmpty()

    fun hasPendingChanges(): Boolean = currentEditor.hasPendingChanges()

    fun setActiveElement(element: BaseElement?) {
        currentEditor.setActiveElement(element)
    }

    fun isSelectedElement(element: BaseElement?): Boolean = currentEditor.isSelected(element)

    fun containsElement(element: BaseElement?): Boolean = currentEditor.containsElement(element)

    fun hasElement(element: BaseElement?): Boolean = currentEditor.hasElement(element)

    fun hasRepeatLayouts2(): Boolean = currentEditor.getPainterInfo().hasRepeatLayouts()

    fun attachLayoutView(index: Int, view: GDImageEditView) {
        // Out-of-range indexes are ignored rather than thrown on; with 3 editors, index 3 or -1
        // does nothing.
        if (index !in 0..(editors.size - 1)) return
        editors[index].attachLayoutView(view)
    }

    fun refreshEditor(index: Int) {
        if (index !in 0..(editors.size - 1)) return
        editors[index].refresh()
    }

    private fun refreshAll() {
        editors.forEach { it.refresh() }
    }

    fun canUndo(): Boolean = currentEditor.canUndo()

    fun canRedo(): Boolean = currentEditor.canRedo()

    fun clearCurrent() {
        currentEditor.clear()
    }

    fun lockAll() {
        editors.forEach { it.setLocked(true) }
    }

    fun unlockAll() {
        editors.forEach { it.setLocked(false) }
    }

    fun flushAll() {
        editors.forEach { it.flush() }
    }

    fun finishAll() {
        editors.forEach { it.finish() }
    }

    fun restoreAll() {
        editors.forEach { it.restore() }
    }

    // In multi-layout mode the other editors are deselected as well.
    fun resetSelection() {
        deselectCurrent()
        if (multiLayout) {
            deselectOthers()
        }
    }

    fun deselectCurrent() {
        currentEditor.deselect()
    }

    /**
     * Compares by reference, so only the exact current instance is skipped; if currentEditor is
     * the default editor, every listed editor is deselected.
     */
    private fun deselectOthers() {
        val current = currentEditor
        editors.forEach { editor ->
            if (current !== editor) {
                editor.deselect()
            }
        }
    }

    fun selectElement(element: BaseElement?) {
        currentEditor.selectElement(element)
    }

    fun getAllElements2(): List<BaseElement> = currentEditor.getAllElements(true)

    val allPainterInfos: List<PainterInfo>
        get() = editors.map { it.getPainterInfo() }

    /**
     * Calls clone() on each info, whereas allPainterInfos returns what getPainterInfo gives
     * directly.
     */
    val clonedPainterInfos: List<PainterInfo>
        get() = editors.map { it.getPainterInfo().clone() }

    val selectedElement: BaseElement?
        get() = currentEditor.getSelectedElement()

    fun getBackgroundModel(): BackgroundElementModel? = currentEditor.getBackgroundElement()

    fun getBatchManager(): BatchManager = batchManagerLazy.value

    /**
     * With 2 editors and getCurrentIndex() returning 2 or -1, the default editor comes back, so
     * calls succeed but reach no listed editor.
     */
    val currentEditor: PainterEditor
        get() {
            val index = getCurrentIndex()
            return if (index in editors.indices) editors[index] else defaultEditor
        }

    fun getEditor(index: Int): PainterEditor {
        return if (index in editors.indices) editors[index] else defaultEditor
    }

    fun getEditorCount(): Int = editors.size

    fun getEditors(): ArrayList<PainterEditor> = editors

    /**
     * Any value is accepted, since out-of-range indexes fall back to the default editor.
     */
    abstract fun getCurrentIndex(): Int

    fun getPainterInfo2(): PainterInfo = currentEditor.getPainterInfo()

    fun getCurrentScale(): Float = currentEditor.getScale()

    fun getCurrentOffsetX(): Float = currentEditor.getOffsetX()

    fun getCurrentOffsetY(): Float = currentEditor.getOffsetY()
}
