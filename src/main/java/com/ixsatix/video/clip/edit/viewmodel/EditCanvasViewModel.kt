/*
 * Keeps a clip model's canvas size, viewport rectangle and aspect ratio in step with the painter,
 * element, mark, cover and background editors, and publishes the viewport and ratio through
 * LiveData. Viewport changes go through setViewport, which writes the rect into the painter info,
 * the model and each editor. Canvas size changes go through applyCanvasSize, which resizes the
 * model and re-lays out the elements. setModel and changeRatio both call setRatio, then
 * setViewport, then applyCanvasSize, so the painter's canvas info is written twice and the second
 * write carries the final canvas size.
 */
package com.ixsatix.video.clip.edit.viewmodel

import android.graphics.Rect
import android.graphics.RectF
import androidx.lifecycle.MutableLiveData
import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.video.clip.edit.coat.ClipModelCoat
import com.ixsatix.video.clip.edit.coat.element.capability.AsyncCapability
import com.ixsatix.video.clip.edit.coat.element.capability.CropCapability
import com.ixsatix.video.clip.edit.editor.BackgroundEditor
import com.ixsatix.video.clip.edit.editor.CoverEditor
import com.ixsatix.video.clip.edit.editor.ElementEditor
import com.ixsatix.video.clip.edit.editor.MarkEditor
import com.ixsatix.video.clip.edit.fitRectToRect
import com.ixsatix.video.clip.edit.model.calcViewport
import com.ixsatix.video.clip.edit.model.media.CanvasRatio
import com.ixsatix.video.clip.edit.model.media.Definition
import com.ixsatix.painter.editor.util.MathUtils
import com.ixsatix.painter.core.model.setCanvasInfo

class EditCanvasViewModel(
    private val parent: EditViewModel,
    model: ClipModelCoat,
    private val elementEditor: ElementEditor,
    private val graphicEditor: PainterEditor,
    private val markEditor: MarkEditor,
    private val coverEditor: CoverEditor,
    private val backgroundEditor: BackgroundEditor
) {

    private var model: ClipModelCoat = model

    // current canvas viewport ... which stay in screen
    var viewport: RectF = model.rect
        private set
    val viewportLiveData = MutableLiveData<RectF>().also { it.value = viewport }

    // viewport ratio ... define ratio of viewport
    private var ratio: CanvasRatio = model.canvasRatio
    val ratioLiveData = MutableLiveData<CanvasRatio>().also { it.value = ratio }


    fun getRatio() = model.canvasRatio


    fun applyRect(rect: Rect) {
        // Converts the integer rect to floats and routes the fitted result through setViewport, so
        // every editor and viewportLiveData receive it.
        setViewport(viewport.fitRectToRect(RectF(rect)))
    }

    fun setModel(model: ClipModelCoat) {
        this.model = model

        // apply canvas info
        setRatio(model.canvasRatio)
        // The viewport is set before applyCanvasSize because applyCanvasSize reads the viewport
        // field when it writes painter info and background layout.
        setViewport(model.rect)
        applyCanvasSize(RectF(0f, 0f, model.width, model.height))
    }

    fun applyCanvasSize(value: RectF) {
        // The model is resized first, so getCanvasBounds and later setViewport calls report the
        // new width and height.
        model.resize(value.width(), value.height())

        // update graphic info
        with(graphicEditor.getPainterInfo()) {
            // Canvas size is rounded to whole pixels, while the viewport size is passed through as
            // floats.
            setCanvasInfo(
                MathUtils.round(value.width()),
                MathUtils.round(value.height()),
                viewport.width(),
                viewport.height(),
                false
            )
        }
        graphicEditor.refresh()

        // update canvas info
        elementEditor.setCanvasSize(value.width(), value.height())

        markEditor.updateTransform(
            value.width(),
            value.height()
        )

        // apply cover
        coverEditor.applyCover(model.cover)
        backgroundEditor.applyViewport(viewport, model.backgroundCoat)
        // update layouts
        elementEditor.applyZoomElements(model.elements)
        elementEditor.applyStyleElements(model.elements)
    }



    /**
     * Always anchored at the origin; its size comes from the model, not from the viewport.
     */
    fun getCanvasBounds(): RectF {
        return RectF(0f, 0f, model.width, model.height)
    }

    /**
     * change canvas ratio , will update the render viewport and canvas size
     */
    suspend fun changeRatio(resolutionWidth: Int, resolutionHeight: Int, ratio: CanvasRatio) {
        // The viewport follows the requested output resolution, while the canvas size below is
        // always derived from the 720p resolution, so canvas coordinates do not change with the
        // chosen output resolution.
        val viewport = calcViewport(
            resolutionWidth,
            resolutionHeight,
            ratio.value
        )

        // canvas size is computed from the 720p resolution
        val resolution = Definition.P720.resolution
        val canvasSize = calcViewport(
            resolution.first.toInt(),
            resolution.second.toInt(),
            ratio.value
        )

        setRatio(ratio)
        setViewport(viewport)
        applyCanvasSize(canvasSize)

        // wait element
        model.elements.forEach {
            if (it is AsyncCapability) {
                it.prepareAsync()
                // The mask is applied only after prepareAsync returns, and keyframe updates are
                // applied only to elements that also have crop capability.
                elementEditor.applyMask(it)
                if (it is CropCapability) elementEditor.applyKeyframeUpdate(it)
            }
        }
    }

    /**
     * Unlike setViewport, this leaves the viewport field, the painter canvas info and
     * viewportLiveData untouched, and only pushes the rect into the model and the editors.
     */
    fun updateViewport(viewport: RectF) {
        model.rect = viewport
        markEditor.setViewport(viewport)
        coverEditor.setViewportAndApply(viewport, model.cover)
        elementEditor.applyZoomElements(model.elements)
        elementEditor.applyTransformElements(model.elements)
        backgroundEditor.applyViewport(viewport, model.backgroundCoat)
    }

    fun setRatio(value: CanvasRatio) {
        // update value
        ratio = value
        // getRatio reads model.canvasRatio rather than this field, so the two agree only while
        // setRatio is called with the model's ratio.
        ratioLiveData.value = value
    }

    fun setViewport(value: RectF) {
        viewport = value

        // update graphic info
        with(graphicEditor.getPainterInfo()) {
            setCanvasInfo(
                MathUtils.round(getCanvasBounds().width()),
                MathUtils.round(getCanvasBounds().height()),
                value.width(),
                value.height(),
                false
            )
        }
        graphicEditor.refresh()

        model.rect = value
        markEditor.setViewport(value)
        coverEditor.setViewportAndApply(viewport, model.cover)
        elementEditor.applyZoomElements(model.elements)
        elementEditor.applyTransformElements(model.elements)
        backgroundEditor.applyViewport(viewport, model.backgroundCoat)
        // Posted last, after all editors have the new rect; LiveData.setValue must be called on
        // the main thread.
        viewportLiveData.value = value
    }
}
