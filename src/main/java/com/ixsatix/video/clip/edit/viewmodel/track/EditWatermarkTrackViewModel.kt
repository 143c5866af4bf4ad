package com.ixsatix.video.clip.edit.viewmodel.track

import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.core.editor.PainterEditor
import textcoat.CurvedTextCoat
import com.ixsatix.video.clip.edit.coat.track.WatermarkTrack
import com.ixsatix.video.clip.edit.editor.ElementEditor
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel

class EditWatermarkTrackViewModel(
    parent: EditViewModel,
    model: WatermarkTrack,
    editor: ElementEditor,
    graphicEditor: PainterEditor,
) : GraphicTrackViewModel<WatermarkTrack>(parent, model, editor, graphicEditor) {

    suspend fun createElement(element: BaseElement, pure: Boolean): CurvedTextCoat {
        val newTextCoat =
            track.createElement(element, parent.playerViewModel.currentPosition(), pure, parent.businessMode)
        newTextCoat.prepare()
        // Keyframes are applied to all parent elements before the new coat's engine resource is
        // updated.
        editor.applyKeyframeElements(parent.elements)
        editor.updateEngineResource(newTextCoat)
        graphicEditor.addElement(newTextCoat.element)
        refresh()
        return newTextCoat
    }

    suspend fun copyElement(newElementCoat: CurvedTextCoat) {
        val newTextCoat = track.duplicateElement(newElementCoat)
        // The duplicate starts with no layer group.
        newTextCoat.setLayerGroup(null)
        newTextCoat.prepare()
        editor.applyKeyframeElements(parent.elements)
        editor.updateEngineResource(newTextCoat)
        graphicEditor.addElement(newTextCoat.element)
        refresh()
        parent.setCurrentElement(newTextCoat)
    }

    suspend fun replaceElement(old: BaseElement, new: BaseElement, pure: Boolean) {
        // Returns without change if old has no coat or it is not a CurvedTextCoat.
        val elementCoat = findCoat(old) as? CurvedTextCoat ?: return
        val newTextCoat = track.substituteElement(elementCoat, new)
        newTextCoat.prepare()
        editor.syncElement(newTextCoat)
        refresh()
        // The replacement becomes current only when pure is true.
        if (pure) {
            parent.setCurrentElement(newTextCoat)
        }
    }

    suspend fun updateElement(updatedElement: BaseElement, needUpdateRender: Boolean = true) {
        val elementCoat = findCoat(updatedElement) as? CurvedTextCoat ?: return
        val newElementCoat = track.updateElement(elementCoat, updatedElement)
        newElementCoat.prepare()
        editor.syncElement(newElementCoat)
        refresh()
        if (needUpdateRender) {
            parent.setCurrentElement(newElementCoat)
        }
    }

    suspend fun divideElement(targetCoat: CurvedTextCoat): Boolean {
        val newElementCoat =
            track.splitElement(targetCoat, parent.playerViewModel.currentPosition()) ?: return false
        // The original coat is re-synced after the split, before the new part is added.
        editor.syncElement(targetCoat)
        newElementCoat.prepare()
        editor.updateEngineResource(newElementCoat)
        graphicEditor.addElement(newElementCoat.element)
        refresh()
        parent.setCurrentElement(newElementCoat)
        return true
    }

}
