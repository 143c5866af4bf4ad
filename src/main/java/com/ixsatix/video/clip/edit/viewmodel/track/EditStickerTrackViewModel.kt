package com.ixsatix.video.clip.edit.viewmodel.track

import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.video.clip.edit.coat.element.capability.Animatable
import com.ixsatix.video.clip.edit.coat.element.capability.AsyncCapability
import com.ixsatix.video.clip.edit.coat.track.EffectTrackCoat
import com.ixsatix.video.clip.edit.editor.ElementEditor
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import jb.DynamicStickerCoat
import jb.StickerCoat

class EditStickerTrackViewModel(
    parent: EditViewModel,
    model: EffectTrackCoat,
    editor: ElementEditor,
    graphicEditor: PainterEditor,
) : GraphicTrackViewModel<EffectTrackCoat>(parent, model, editor, graphicEditor) {

    suspend fun createElement(element: BaseElement, toSource: Boolean): ElementCoat {
        val coat = track.B(
            element,
            viewModel.playerViewModel.h(),
            toSource,
            viewModel.getBusinessMode()
        )
        // j0() runs before the engine receives the coat. Every path in this class that produces a
        // StickerCoat does the same.
        if (coat is StickerCoat) {
            val capability: AsyncCapability = coat
            capability.j0()
        }
        engine.applyKeyframeElements(viewModel.getElements())
        engine.updateEngineResource(coat)
        graphicEditor.l(element)
        notifyTrackChange()
        return coat
    }

    suspend fun replaceElement(oldCanvasElement: BaseElement, newCanvasElement: BaseElement) {
        // Canvas elements with no coat on this track are ignored.
        val oldCoat = this[oldCanvasElement] ?: return
        val newCoat = track.G(
            viewModelContext = viewModel,
            coatTrack = track,
            oldGraphicCoat = oldCoat,
            newGraphicElement = newCanvasElement
        )
        if (newCoat is StickerCoat) {
            val capability: AsyncCapability = newCoat
            capability.j0()
        }
        engine.replaceElement(oldCoat, newCoat)
        notifyTrackChange()

        viewModel.setCurrentElement(newCoat)
    }

    suspend fun updateElement(canvasElement: BaseElement, synchronization: Boolean) {
        val animDynamicSticker = this[canvasElement]
        var newCoat: ElementCoat? = null
        // DynamicStickerCoat is tested first, so it takes the H path even if it also matches
        // StickerCoat. Any other coat type leaves the track unchanged.
        if (animDynamicSticker is DynamicStickerCoat) {
            newCoat = track.H(
                oldDynamicStickerCoat = animDynamicSticker,
                canvasElement
            )
        } else if (animDynamicSticker is StickerCoat) {
            newCoat = track.I(
                oldStickerCoat = animDynamicSticker,
                canvasElement
            )
            (newCoat as? AsyncCapability)?.j0()
        }
        if (newCoat == null) {
            return
        }
        // The result is synced into the engine, not registered as a new resource.
        engine.syncElement(newCoat)
        notifyTrackChange()

        // The selection moves to the result only when synchronization is true.
        if (synchronization) {
            viewModel.setCurrentElement(newCoat)
        }
    }

    //动画贴纸分离
    suspend fun <T> divideElement(stickerCoat: T): Boolean
            where T : ElementCoat, T : Animatable {
        // 生成分离下来的贴纸
        val divide =
            track.F(
                stickerCoat,
                viewModel.playerViewModel.h()
            ) ?: return false

        // 同步原贴纸
        engine.syncElement(stickerCoat)

        // The original is synced before the divided piece is registered, so both reach the engine.
        if (divide is StickerCoat) {
            val capability: AsyncCapability = divide
            capability.j0()
        }
        engine.updateEngineResource(divide)

        graphicEditor.l(divide.element)

        notifyTrackChange()
        viewModel.setCurrentElement(divide)

        return true
    }

    suspend fun copyElement(element: ElementCoat) {
        var copyElement = track.A(element)
        copyElement.K1(null)
        if (copyElement is StickerCoat) {
            val capability: AsyncCapability = copyElement
            capability.j0()
        }
        engine.applyKeyframeElements(viewModel.getElements())
        engine.updateEngineResource(copyElement)

        graphicEditor.l(copyElement.element)

        notifyTrackChange()
        viewModel.setCurrentElement(copyElement)

    }

}
