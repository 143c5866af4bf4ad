package com.ixsatix.painter.editor.element.text.render

import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.RectF
import com.ixsatix.painter.core.exception.DataException
import com.ixsatix.painter.core.paint.RenderCanvas
import com.ixsatix.painter.core.paint.renderer.CacheElementRenderer
import com.ixsatix.painter.core.paint.renderer.ElementLoadListener
import com.ixsatix.painter.editor.element.text.model.TextElementModel

/**
 * Draws a text element: the text engine renders the text to a bitmap (TextRendererCXX), which is
 * drawn over the element's box.
 */
class TextElementRenderer : CacheElementRenderer<TextElementModel>() {

    private var textBitmap: Bitmap? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    override fun loadElementIfNoCache(isDataChanged: Boolean, element: TextElementModel, listener: ElementLoadListener) {
        if (!isDataChanged && textBitmap != null) {
            listener.onLoadSuccess()
            return
        }
        TextRendererCXX().createTextBitmap(mIsGenerate, element, object : TextRendererCXX.BitmapListener {
            override fun onSuccess(bitmap: Bitmap?) {
                textBitmap = bitmap
                listener.onLoadSuccess()
            }

            override fun onError(e: DataException?) {
                listener.onLoadFail(e ?: DataException(-1, "text render failed"))
            }
        })
    }

    override fun draw(canvas: RenderCanvas) {
        super.draw(canvas)
        val bitmap = textBitmap
        if (bitmap != null && !bitmap.isRecycled) {
            canvas.getAndroidCanvas().drawBitmap(bitmap, null, RectF(0f, 0f, getElementWidth(), getElementHeight()), paint)
        }
        drawComplete()
    }
}
