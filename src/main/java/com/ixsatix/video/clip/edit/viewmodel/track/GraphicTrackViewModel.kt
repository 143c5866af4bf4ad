/*
 * Base view model for tracks whose coats are also mirrored in a PainterEditor, keeping that
 * graphic editor in line with the ElementEditor. Detaching an item removes its element from
 * graphicEditor before the parent detach runs. setTrack binds a new track and diffs old and new
 * coats by uuid. Added coats are registered, kept ones are synced and re-added, and removed ones
 * are dropped from both editors. Visibility changes apply only to coats that have CropCapability.
 */
package com.ixsatix.video.clip.edit.viewmodel.track

import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat2
import com.ixsatix.video.clip.edit.coat.element.capability.CropCapability
import com.ixsatix.video.clip.edit.coat.track.ElementTrack as TrackCoat
import com.ixsatix.video.clip.edit.editor.ElementEditor
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel

open class GraphicTrackViewModel<T : TrackCoat>(
    parent: EditViewModel,
    model: T,
    editor: ElementEditor,
    protected val graphicEditor: PainterEditor
) : TrackViewModel<T>(parent, model, editor) {

    fun setElementVisible(
        element: BaseElement,
        visible: Boolean
    ) {
        // Elements without a coat, or whose coat lacks CropCapability, are ignored.
        val coat = findElement(element) ?: return
        if (coat !is CropCapability) {
            return
        }
        setItemVisible(coat, visible)
    }

    fun <I> setItemVisible(
        item: I,
        visible: Boolean
    ) where I : ElementCoat, I : CropCapability {
        // An unchanged visibility returns early, so no style transform or change notification is
        // issued.
        if (item.getVisible() == visible) {
            return
        }
        item.setVisible(visible)
        editor.applyStyleTransform(item)
        notifyElementsChanged()
    }

    override fun detachItem(
        item: ElementCoat,
        isMainTrack: Boolean
    ) {
        graphicEditor.removeElement(item.element)
        super.detachItem(item, isMainTrack)
    }

    /**
     * graph-editor中只需要提交新增/删除/修改数据
     */
    open suspend fun setTrack(newTrack: T) {
        val newElements = newTrack.getElements()
        // Captured before the new track is bound so the uuid diff below compares against the previously bound
        // track.
        val oldElements = model.getElements()

        model = newTrack

        // Example: old uuids {a, b} and new uuids {b, c} mean c is added, b is modified and a is
        // removed.
        val newIds = newElements.map { it.uuid }.toSet()
        val oldIds = oldElements.map { it.uuid }.toSet()

        // 新增元素
        val addedIds = newIds subtract oldIds
        newElements
            .filter { addedIds.contains(it.uuid) }
            .forEach {
                editor.updateEngineResource(it)
                // Added and kept elements both come out hidden in the painter.
                it.element.isHidden = true
                graphicEditor.addElement(it.element)
            }

        val removedIds = oldIds subtract newIds

        // 修改元素
        val sameIds = newIds intersect oldIds
        newElements
            .filter { sameIds.contains(it.uuid) }
            .forEach {
                // 这里只判断文本元素
                if (it is TextCoat2 && editor.updateTextRender(it)) {
                } else {
                    editor.syncElement(it)
                }
                it.element.isHidden = true
                // Kept elements are replaced in the graphic editor with their updated copy.
                graphicEditor.removeElement(it.element)
                graphicEditor.addElement(it.element)
            }

        // 删除元素
        oldElements
            .filter { removedIds.contains(it.uuid) }
            .forEach {
                editor.removeElement(it)
                graphicEditor.removeElement(it.element)
            }

        // One notification is sent after all three passes.
        notifyElementsChanged()
    }

    fun removeElement(graphicElement: BaseElement) {
        // An element with no coat in this track is ignored.
        val elementCoat = findElement(graphicElement) ?: return
        detachItem(elementCoat)
    }
}
