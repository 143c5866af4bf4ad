/*
 * Manages sticker elements on an effect track and keeps three views in step: the EffectTrackCoat
 * model, the engine through ElementEditor, and the canvas through the PainterEditor graphicEditor.
 * Static stickers (StickerCoat) get prepareBitmap before the engine sees them; dynamic stickers do
 * not. Canvas elements are mapped back to track coats with findElement. Several calls return early
 * without effect when no coat is found or built.
 */
package com.ixsatix.video.clip.edit.viewmodel.track

import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.video.clip.edit.coat.element.capability.Animatable
import com.ixsatix.video.clip.edit.coat.track.EffectTrackCoat
import com.ixsatix.video.clip.edit.editor.ElementEditor
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.graphic.DynamicStickCoat as DynamicStickerCoat
import com.ixsatix.video.clip.edit.coat.element.graphic.StaticCoat as StickerCoat

class EditStickerTrackViewModel(
    parent: EditViewModel,
    model: EffectTrackCoat,
    editor: ElementEditor,
    graphicEditor: PainterEditor,
) : GraphicTrackViewModel<EffectTrackCoat>(parent, model, editor, graphicEditor) {

    suspend fun createElement(element: BaseElement, toSource: Boolean): ElementCoat {
        val coat = model.create(
            element,
            editViewModel.playerViewModel.getCurrentTime(),
            toSource,
            editViewModel.businessMode
        )
        // The bitmap is prepared before the engine resource is pushed, so the engine receives
        // drawable content.
        if (coat is StickerCoat) {
            coat.prepareBitmap()
        }
        editor.applyKeyframesElements(editViewModel.elements)
        editor.updateEngineResource(coat)
        // The canvas element is also added to the graphic editor, so canvas and track hold the
        // same sticker.
        graphicEditor.addElement(element)
        notifyElementsChanged()
        return coat
    }

    suspend fun replaceElement(oldCanvasElement: BaseElement, newCanvasElement: BaseElement) {
        // Does nothing when the old canvas element has no coat on this track.
        val oldCoat = findElement(oldCanvasElement) ?: return
        val newCoat = model.replace(oldCoat, newCanvasElement)
        if (newCoat is StickerCoat) {
            newCoat.prepareBitmap()
        }
        editor.replaceElement(oldCoat, newCoat)
        notifyElementsChanged()

        editViewModel.currentElement = newCoat
    }

    suspend fun updateElement(canvasElement: BaseElement, synchronization: Boolean) {
        val animDynamicSticker = findElement(canvasElement)
        var newCoat: ElementCoat? = null
        // Dynamic stickers are replaced without bitmap preparation. Any coat that is neither kind,
        // or no coat at all, leaves newCoat null and the call returns.
        if (animDynamicSticker is DynamicStickerCoat) {
            newCoat = model.replace(animDynamicSticker, canvasElement)
        } else if (animDynamicSticker is StickerCoat) {
            newCoat = model.replace(animDynamicSticker, canvasElement)
            (newCoat as? StickerCoat)?.prepareBitmap()
        }
        if (newCoat == null) {
            return
        }
        editor.syncElement(newCoat)
        notifyElementsChanged()

        // The synchronization flag only decides whether the updated coat becomes the current
        // selection. The engine sync and notification happen in either case.
        if (synchronization) {
            editViewModel.currentElement = newCoat
        }
    }

    //动画贴纸分离
    suspend fun <T> divideElement(stickerCoat: T): Boolean
            where T : ElementCoat, T : Animatable {
        // 生成分离下来的贴纸
        val divide =
            model.divide(
                stickerCoat,
                editViewModel.playerViewModel.getCurrentTime()
            ) ?: return false

        // 同步原贴纸
        editor.syncElement(stickerCoat)

        if (divide is StickerCoat) {
            divide.prepareBitmap()
        }
        editor.updateEngineResource(divide)

        // The split-off sticker's canvas element is added to the graphic editor so it can be
        // edited on the canvas.
        graphicEditor.addElement(divide.element)

        notifyElementsChanged()
        editViewModel.currentElement = divide

        return true
    }

    suspend fun copyElement(element: ElementCoat) {
        // The duplicate has its relation cleared and, for static stickers, its bitmap prepared
        // before keyframes and engine resources are applied.
        var copyElement = model.duplicate(element)
        copyElement.setRelation(null)
        if (copyElement is StickerCoat) {
            copyElement.prepareBitmap()
        }
        editor.applyKeyframesElements(editViewModel.elements)
        editor.updateEngineResource(copyElement)

        // The copy is added to the canvas and then selected, matching the order used for split
        // stickers.
        graphicEditor.addElement(copyElement.element)

        notifyElementsChanged()
        editViewModel.currentElement = copyElement

    }

}
