package com.ixsatix.painter.editor.element.background

import com.ixsatix.foundations.sdk.core.ColorParser
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.paint.RenderCanvas
import com.ixsatix.painter.core.paint.renderer.ElementLoadListener
import com.ixsatix.painter.core.paint.renderer.ElementRenderer

/**
 * Draws the page background: its colour, then its image element over it.
 */
class BackgroundElementRenderer : ElementRenderer<BackgroundElementModel>() {

    private var imageRenderer: ElementRenderer<BaseElement>? = null

    override fun setElementSync(isGenerate: Boolean, element: BackgroundElementModel, listener: ElementLoadListener) {
        super.setElementSync(isGenerate, element, listener)
        imageRenderer?.destroy()
        val image = element.imageElement
        if (image == null) {
            imageRenderer = null
            listener.onLoadSuccess()
            return
        }
        @Suppress("UNCHECKED_CAST")
        val renderer = image.createRenderer() as ElementRenderer<BaseElement>
        imageRenderer = renderer
        renderer.setElementSync(isGenerate, image, listener)
    }

    override fun draw(canvas: RenderCanvas) {
        val element = mElementModel ?: return
        canvas.getAndroidCanvas().drawColor(ColorParser.parseColor(element.color))
        imageRenderer?.drawElementWhenLoadSuccess(canvas)
        drawComplete()
    }

    override fun destroy() {
        imageRenderer?.destroy()
        imageRenderer = null
        super.destroy()
    }
}
