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
        val model = trackModel.create(
            element = element,
            startAtMs = startAtMs,
            duration = duration,
            adjustOrder = adjustOrder,
            defaultImageDuration = parent.businessMode
        )
        // Loading must finish before the engine resource is pushed.
        model.awaitLoad()
        editor.applyKeyframeElements(parent.elements)
        editor.updateEngineResource(model)
        if (pushEditor) {
            graphicEditor.selectElement(element)
        }
        refreshTrack()
        return model
    }

    suspend fun copyTrackElement(element: TextCoat2) {
        val model = trackModel.duplicate(element)
        // The load callback is cleared before awaiting, so only this method acts once the copy
        // loads.
        model.setOnLoaded(null)
        model.awaitLoad()
        editor.applyKeyframeElements(parent.elements)
        editor.updateEngineResource(model)
        graphicEditor.selectElement(model.element)
        refreshTrack()
        parent.setCurrentElement(model)
    }

    suspend fun copyElement(model: TextCoat){
        val text = trackModel.createCopy(
            model = model,
            defaultImageDuration = parent.businessMode
        )
        text.setOnLoaded(null)
        text.awaitLoad()
        editor.applyKeyframeElements(parent.elements)
        editor.updateEngineResource(text)
        refreshTrack()
        parent.setCurrentElement(text)
    }

    suspend fun addElement(element: BaseElement, forceNew: Boolean, pushEditor: Boolean): TextCoat2 {
        // A fresh UUID keeps the new element from sharing an id with the element it came from.
        element.setUuid(UUID.randomUUID().toString())
        // The element starts at the current playhead, and forceNew decides whether track order is
        // adjusted.
        return createElement(element, parent.playerViewModel.currentPosition(), pushEditor = pushEditor, adjustOrder = forceNew)
    }

    suspend fun divideElement(model: TextCoat2): Boolean {
        val targetModel = trackModel.divide(
            model = model,
            position = parent.playerViewModel.currentPosition()
        ) ?: return false
        // A null result returns false with nothing synced; otherwise the source coat is synced as
        // well as the new part added.
        editor.syncElement(model)
        targetModel.awaitLoad()
        editor.updateEngineResource(targetModel)
        graphicEditor.selectElement(targetModel.element)
        refreshTrack()
        parent.setCurrentElement(targetModel)
        return true
    }

    suspend fun updateElement(element: BaseElement, requestSelect: Boolean = true) {
        // Elements without a TextCoat2 on this track are ignored.
        val model = findCoat(element) as? TextCoat2 ?: return
        val current = trackModel.update(model, element)
        current.awaitLoad()
        editor.syncElement(current)
        refreshTrack()
        if (requestSelect) {
            parent.setCurrentElement(current)
        }
    }

    suspend fun replaceElement(oldElement: BaseElement, newElement: BaseElement, requestSelect: Boolean) {
        val model = findCoat(oldElement) as? TextCoat2 ?: return
        // True only when exactly one of the old and new elements is a group, i.e. the text
        // switches between single and group form.
        val singleOrGroup = (oldElement is GroupElementModel) xor (newElement is GroupElementModel)
        val current = trackModel.replaceWith(model, newElement)
        // True when the old and new coats differ in whether they need a reload; a result that is
        // not a TextCoat2 counts as not needing one.
        val lazyLoad = model.isReloadRequired() xor (current is TextCoat2 && current.isReloadRequired())
        // 如果文本类型发生变化，或者加载方式发生变化，直接刷新预览
        if (singleOrGroup || lazyLoad) {
            // The old engine entry is removed and the new one added, rather than synced in place.
            editor.removeElement(model)
            if (current is TextCoat2 && current.isReloadRequired()) {
                current.awaitLoad()
            }
            editor.updateEngineResource(current)
        } else {
            if (current is TextCoat2 && current.isReloadRequired()) {
                current.awaitLoad()
            }
            editor.syncElement(current)
        }
        refreshTrack()
        if (requestSelect) {
            parent.setCurrentElement(current)
        }
    }

}
