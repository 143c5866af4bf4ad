/*
 * Keeps a watermark track's coats, the element engine (ElementEditor) and the painter editor in
 * step whenever a watermark is created, copied, replaced, updated or split. Each operation gets a
 * CurvedTextCoat from the WatermarkTrack model and prepares its bitmap before handing it to the
 * editors. New coats are also added to graphicEditor, while changed coats only go through
 * syncElement. Every operation ends with notifyElementsChanged, and most then make the coat the
 * current element.
 */
package com.ixsatix.video.clip.edit.viewmodel.track

import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.video.clip.edit.coat.element.graphic.WatermarkCoat as CurvedTextCoat
import com.ixsatix.video.clip.edit.coat.track.WatermarkTrack
import com.ixsatix.video.clip.edit.editor.ElementEditor
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel

class EditWatermarkTrackViewModel(
    parent: EditViewModel,
    model: WatermarkTrack,
    editor: ElementEditor,
    graphicEditor: PainterEditor,
) : GraphicTrackViewModel<WatermarkTrack>(parent, model, editor, graphicEditor) {

    /**
     * The new coat is placed at the player's current time. Keyframes are reapplied to all of
     * editViewModel's elements before the new coat reaches the engine and the painter. The coat is
     * returned, and unlike copyElement this does not select it.
     */
    suspend fun createElement(element: BaseElement, pure: Boolean): CurvedTextCoat {
        val newTextCoat =
            model.createElement(element, editViewModel.playerViewModel.getCurrentTime(), pure, editViewModel.businessMode)
        newTextCoat.prepareBitmap()
        editor.applyKeyframesElements(editViewModel.elements)
        editor.updateEngineResource(newTextCoat)
        graphicEditor.addElement(newTextCoat.element)
        notifyElementsChanged()
        return newTextCoat
    }

    suspend fun copyElement(newElementCoat: CurvedTextCoat) {
        val newTextCoat = model.duplicateElement(newElementCoat)
        // The duplicate is cut loose from any relation before it is rendered and registered.
        newTextCoat.setRelation(null)
        newTextCoat.prepareBitmap()
        editor.applyKeyframesElements(editViewModel.elements)
        editor.updateEngineResource(newTextCoat)
        graphicEditor.addElement(newTextCoat.element)
        notifyElementsChanged()
        editViewModel.currentElement = newTextCoat
    }

    suspend fun replaceElement(old: BaseElement, new: BaseElement, pure: Boolean) {
        // An element that is not found, or whose coat is not a CurvedTextCoat, ends the call
        // silently with nothing changed.
        val elementCoat = findElement(old) as? CurvedTextCoat ?: return
        val newTextCoat = model.substituteElement(elementCoat, new)
        newTextCoat.prepareBitmap()
        // The painter already holds this element, so only the engine is synced here and
        // graphicEditor gets no new entry.
        editor.syncElement(newTextCoat)
        notifyElementsChanged()
        // The pure flag decides only whether the replacement becomes selected.
        if (pure) {
            editViewModel.currentElement = newTextCoat
        }
    }

    suspend fun updateElement(updatedElement: BaseElement, needUpdateRender: Boolean = true) {
        val elementCoat = findElement(updatedElement) as? CurvedTextCoat ?: return
        val newElementCoat = model.substituteElement(elementCoat, updatedElement)
        newElementCoat.prepareBitmap()
        editor.syncElement(newElementCoat)
        notifyElementsChanged()
        if (needUpdateRender) {
            editViewModel.currentElement = newElementCoat
        }
    }

    suspend fun divideElement(targetCoat: CurvedTextCoat): Boolean {
        // A null result from divide returns false before any editor is touched.
        val newElementCoat =
            model.divide(targetCoat, editViewModel.playerViewModel.getCurrentTime()) ?: return false
        // The original coat is synced again after the split. The new part is then registered the
        // same way createElement registers a coat.
        editor.syncElement(targetCoat)
        newElementCoat.prepareBitmap()
        editor.updateEngineResource(newElementCoat)
        graphicEditor.addElement(newElementCoat.element)
        notifyElementsChanged()
        editViewModel.currentElement = newElementCoat
        return true
    }

}
