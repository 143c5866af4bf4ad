/*
 * Drives text items on a track whose model is a FilterTrackCoat. Each suspend method asks that
 * track model to create, duplicate, split, update or replace a text item, then prepares its
 * bitmap, pushes it to the element editor and calls notifyElementsChanged. New items are
 * registered through updateEngineResource, while edited ones usually go through syncElement.
 * Several methods then make the result the parent's current element, and some also select it in
 * the painter editor.
 */
package com.ixsatix.video.clip.edit.viewmodel.track

import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.painter.editor.model.GroupElementModel
import com.ixsatix.video.clip.edit.coat.track.FilterTrackCoat
import com.ixsatix.video.clip.edit.editor.ElementEditor
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat2
import java.util.UUID

class EditTextTrackViewModel(
    parent: EditViewModel,
    model: FilterTrackCoat,
    editor: ElementEditor,
    graphicEditor: PainterEditor
) : GraphicTrackViewModel<FilterTrackCoat>(parent, model, editor, graphicEditor) {

    suspend fun createElement(
        element: BaseElement,
        startAtMs: Long,
        duration: Long = 2000L,
        adjustOrder: Boolean = true,
        pushEditor: Boolean = true
    ): TextCoat2 {
        // The track model receives the parent's businessMode as defaultImageDuration, and duration
        // defaults to 2000 ms.
        val model = model.create(
            element = element,
            startAtMs = startAtMs,
            duration = duration,
            adjustOrder = adjustOrder,
            defaultImageDuration = editViewModel.businessMode
        )
        model.prepareBitmap()
        // Keyframes are reapplied to every element of the parent before the new item's engine
        // resource is pushed.
        editor.applyKeyframesElements(editViewModel.elements)
        editor.updateEngineResource(model)
        // When pushEditor is false, the item is created but not selected in the painter editor.
        if (pushEditor) {
            graphicEditor.selectElement(element)
        }
        notifyElementsChanged()
        return model
    }

    suspend fun copyTrackElement(element: TextCoat2) {
        val model = model.duplicate(element)
        // The load callback is cleared on the duplicate before its bitmap is prepared.
        model.setOnLoaded(null)
        model.prepareBitmap()
        editor.applyKeyframesElements(editViewModel.elements)
        editor.updateEngineResource(model)
        graphicEditor.selectElement(model.element)
        notifyElementsChanged()
        editViewModel.currentElement = model
    }

    suspend fun copyElement(model: TextCoat){
        // Unlike copyTrackElement, this copy is not selected in the painter editor and only
        // becomes the current element.
        val text = this.model.createCopy(
            model = model,
            defaultImageDuration = editViewModel.businessMode
        )
        text.setOnLoaded(null)
        text.prepareBitmap()
        editor.applyKeyframesElements(editViewModel.elements)
        editor.updateEngineResource(text)
        notifyElementsChanged()
        editViewModel.currentElement = text
    }

    suspend fun addElement(element: BaseElement, forceNew: Boolean, pushEditor: Boolean): TextCoat2 {
        // A new random UUID is set on the element before creation, so each added element gets a
        // new id.
        element.setUuid(UUID.randomUUID().toString())
        // The item starts at the player's current time with the default 2000 ms duration, and
        // forceNew is passed through as adjustOrder.
        return createElement(element, editViewModel.playerViewModel.getCurrentTime(), pushEditor = pushEditor, adjustOrder = forceNew)
    }

    suspend fun divideElement(model: TextCoat2): Boolean {
        // Splits the item at the player's current time, and a null result returns false before any
        // editor call.
        val targetModel = this.model.divide(
            model = model,
            position = editViewModel.playerViewModel.getCurrentTime()
        ) ?: return false
        // The original item is synced, while the new part is registered as a new engine resource.
        editor.syncElement(model)
        targetModel.prepareBitmap()
        editor.updateEngineResource(targetModel)
        graphicEditor.selectElement(targetModel.element)
        notifyElementsChanged()
        editViewModel.currentElement = targetModel
        return true
    }

    suspend fun updateElement(element: BaseElement, requestSelect: Boolean = true) {
        // An element that is not found, or is not a TextCoat2, is ignored.
        val model = findElement(element) as? TextCoat2 ?: return
        val current = this.model.update(model, element)
        current.prepareBitmap()
        editor.syncElement(current)
        notifyElementsChanged()
        if (requestSelect) {
            editViewModel.currentElement = current
        }
    }

    suspend fun replaceElement(oldElement: BaseElement, newElement: BaseElement, requestSelect: Boolean) {
        val model = findElement(oldElement) as? TextCoat2 ?: return
        // True when exactly one of the old and new elements is a group, for example when a single
        // text is replaced with a group.
        val singleOrGroup = (oldElement is GroupElementModel) xor (newElement is GroupElementModel)
        val current = this.model.replaceWith(model, newElement)
        // True when the bitmap-rendered state differs between the old and new items, and a
        // replacement that is not a TextCoat2 counts as not rendered.
        val lazyLoad = model.isBitmapRendered() xor (current is TextCoat2 && current.isBitmapRendered())
        // 如果文本类型发生变化，或者加载方式发生变化，直接刷新预览
        if (singleOrGroup || lazyLoad) {
            // On this path the old item is removed and the replacement is added as a new resource,
            // instead of being synced.
            editor.removeElement(model)
            if (current is TextCoat2 && current.isBitmapRendered()) {
                current.prepareBitmap()
            }
            editor.updateEngineResource(current)
        } else {
            if (current is TextCoat2 && current.isBitmapRendered()) {
                current.prepareBitmap()
            }
            editor.syncElement(current)
        }
        notifyElementsChanged()
        if (requestSelect) {
            editViewModel.currentElement = current
        }
    }

}
